/*
 * Room generates the implementation of these methods from their annotations and SQL.
 */
package com.vellenia.yongeer.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.vellenia.yongeer.entity.Device;

import java.util.List;

/**
 * Device storage contract. Rows are addressed by the device's MAC address.
 */
@Dao
public interface DeviceDao {
    @Query("select * from Device")
    List<Device> getAll();

    /**
     * Returns null when no stored device has that address.
     */
    @Query("select * from Device where address = :address")
    Device queryDevice(String address);

    /**
     * REPLACE deletes a row whose key clashes and inserts the new one, so inserting a known device
     * overwrites it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Device... devices);

    @Update
    void update(Device... devices);

    @Query("delete from Device where address = :address")
    void delete(String address);
}
