package com.vellenia.yongeer.database;

import com.vellenia.yongeer.entity.Scene;

import java.util.List;

/**
 * Scene storage contract. Rows are addressed by an int id.
 */
public interface SceneDao {
    void insert(Scene... scenes);

    void delete(Scene... scenes);

    void update(Scene... scenes);

    void delete(int id);

    List<Scene> getAll();

    Scene getById(int id);

    int getMaxId();
}
