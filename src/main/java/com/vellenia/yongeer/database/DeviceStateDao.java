/*
 * Declares the device-state operations without Room annotations, so Room generates nothing for it;
 * YongeerDatabase creates the implementation itself, and the delete overloads differ only in
 * parameter types.
 */
package com.vellenia.yongeer.database;

import com.vellenia.yongeer.entity.DeviceState;

import java.util.List;

/**
 * DeviceState storage contract, implemented by DeviceStateDao_Impl. A row is addressed by
 * (sceneId, address); sceneId 1 is a device's own state.
 */
public interface DeviceStateDao {
    void insert(DeviceState... deviceStates);

    void delete(DeviceState... deviceStates);

    void update(DeviceState... deviceStates);

    void delete(String address, int sceneId);

    void delete(String address);

    void delete(int sceneId);

    List<DeviceState> getAll();

    List<DeviceState> getByScene(int sceneId);

    DeviceState getById(String address, int sceneId);
}
