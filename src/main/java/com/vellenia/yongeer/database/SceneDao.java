/*
 * Declares the Scene table operations: variadic insert, delete and update of whole entities, plus
 * deletion and lookup by integer id.
 */
package com.vellenia.yongeer.database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.vellenia.yongeer.entity.Scene;

import java.util.List;

@Dao
public interface SceneDao {
    @Insert
    void insert(Scene... scenes);

    @Delete
    void delete(Scene... scenes);

    @Update
    void update(Scene... scenes);

    @Query("delete from Scene where id = :id")
    void delete(int id);

    // Scene 1 holds the devices' own states and is not a group.
    @Query("select * from Scene where id != 1")
    List<Scene> getAll();

    @Query("select * from Scene where id = :id")
    Scene getById(int id);

    /**
     * Largest id across all rows, including scene 1, which getAll leaves out.
     */
    @Query("select max(id) from Scene")
    int getMaxId();
}
