/*
 * Maps DeviceState objects to rows of the DeviceState table and back, with each row identified by
 * the pair of sceneId and address. The constructor defines one insert, one delete and one update
 * adapter for whole entities, plus three reusable delete statements. The write methods borrow
 * these and run each call inside its own transaction. Reads bind their arguments into a pooled
 * query, copy every column by name into a fresh DeviceState, and free the cursor and query in
 * finally blocks. Booleans are stored as 1 and 0, and every other non-address field as an integer.
 */
package com.vellenia.yongeer.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.vellenia.yongeer.entity.DeviceState;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DeviceStateDao_Impl implements DeviceStateDao {
  // Database that every adapter and statement is bound to; each method runs its SQL and
  // transactions through it.
  private final RoomDatabase __db;

  // Writes new rows; built once in the constructor and reused by every insert call.
  private final EntityInsertionAdapter<DeviceState> __insertionAdapterOfDeviceState;

  // Removes rows matched only by an entity's sceneId and address; the entity's other fields play
  // no part.
  private final EntityDeletionOrUpdateAdapter<DeviceState> __deletionAdapterOfDeviceState;

  // Rewrites all twenty columns of the row whose sceneId and address equal the entity's current
  // values.
  private final EntityDeletionOrUpdateAdapter<DeviceState> __updateAdapterOfDeviceState;

  // Compiled once and shared; each use must acquire it, bind, execute and then release it so the
  // next call can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByAddressAndScene;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByAddress;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByScene;

  // Only stores the database and defines SQL text; the statements are compiled by the library when
  // first acquired, so construction touches no table.
  public DeviceStateDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDeviceState = new EntityInsertionAdapter<DeviceState>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a row that breaks a table constraint fail with an exception; insert()
        // then never marks the transaction successful, so no row from that call is kept.
        return "INSERT OR ABORT INTO `DeviceState` (`sceneId`,`address`,`onoff`,`fanOnoff`,`brightness`,`colorTemp`,`gm`,`hue`,`saturation`,`fx1`,`fx2`,`speed`,`r`,`g`,`b`,`y`,`w`,`page`,`colorTempMax`,`colorTempMin`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceState value) {
        // Placeholder positions follow the column list in createQuery exactly; changing one side
        // without the other would store values in the wrong columns.
        stmt.bindLong(1, value.sceneId);
        // A null address is bound as SQL NULL instead of passing null to bindString.
        if (value.address == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.address);
        }
        final int _tmp;
        // Booleans are stored as integers, true as 1 and false as 0, which the reads below turn
        // back into booleans.
        _tmp = value.onoff ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final int _tmp_1;
        _tmp_1 = value.fanOnoff ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        stmt.bindLong(5, value.brightness);
        stmt.bindLong(6, value.colorTemp);
        stmt.bindLong(7, value.gm);
        stmt.bindLong(8, value.hue);
        stmt.bindLong(9, value.saturation);
        stmt.bindLong(10, value.fx1);
        stmt.bindLong(11, value.fx2);
        stmt.bindLong(12, value.speed);
        stmt.bindLong(13, value.r);
        stmt.bindLong(14, value.g);
        stmt.bindLong(15, value.b);
        stmt.bindLong(16, value.y);
        stmt.bindLong(17, value.w);
        stmt.bindLong(18, value.page);
        stmt.bindLong(19, value.colorTempMax);
        stmt.bindLong(20, value.colorTempMin);
      }
    };
    this.__deletionAdapterOfDeviceState = new EntityDeletionOrUpdateAdapter<DeviceState>(__db) {
      @Override
      public String createQuery() {
        // Only the two key columns are used, so a DeviceState with just sceneId and address set is
        // enough to delete its row.
        return "DELETE FROM `DeviceState` WHERE `sceneId` = ? AND `address` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceState value) {
        stmt.bindLong(1, value.sceneId);
        // With a null address the WHERE compares against NULL, and SQL '=' with NULL is never
        // true, so no row is deleted.
        if (value.address == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.address);
        }
      }
    };
    this.__updateAdapterOfDeviceState = new EntityDeletionOrUpdateAdapter<DeviceState>(__db) {
      @Override
      public String createQuery() {
        // The key columns appear both in SET and in WHERE, and both take the entity's current
        // values, so update cannot move a row to another sceneId or address; an entity whose key
        // matches no row changes nothing.
        return "UPDATE OR ABORT `DeviceState` SET `sceneId` = ?,`address` = ?,`onoff` = ?,`fanOnoff` = ?,`brightness` = ?,`colorTemp` = ?,`gm` = ?,`hue` = ?,`saturation` = ?,`fx1` = ?,`fx2` = ?,`speed` = ?,`r` = ?,`g` = ?,`b` = ?,`y` = ?,`w` = ?,`page` = ?,`colorTempMax` = ?,`colorTempMin` = ? WHERE `sceneId` = ? AND `address` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceState value) {
        stmt.bindLong(1, value.sceneId);
        if (value.address == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.address);
        }
        final int _tmp;
        _tmp = value.onoff ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final int _tmp_1;
        _tmp_1 = value.fanOnoff ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        stmt.bindLong(5, value.brightness);
        stmt.bindLong(6, value.colorTemp);
        stmt.bindLong(7, value.gm);
        stmt.bindLong(8, value.hue);
        stmt.bindLong(9, value.saturation);
        stmt.bindLong(10, value.fx1);
        stmt.bindLong(11, value.fx2);
        stmt.bindLong(12, value.speed);
        stmt.bindLong(13, value.r);
        stmt.bindLong(14, value.g);
        stmt.bindLong(15, value.b);
        stmt.bindLong(16, value.y);
        stmt.bindLong(17, value.w);
        stmt.bindLong(18, value.page);
        stmt.bindLong(19, value.colorTempMax);
        stmt.bindLong(20, value.colorTempMin);
        // Positions 21 and 22 fill the WHERE clause and must repeat the key bound at positions 1
        // and 2.
        stmt.bindLong(21, value.sceneId);
        if (value.address == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.address);
        }
      }
    };
    this.__preparedStmtOfDeleteByAddressAndScene = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Parameter order is address first, then sceneId, which delete(String, int) follows when
        // binding.
        final String _query = "delete from DeviceState where address=? and sceneId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByAddress = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from DeviceState where address=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByScene = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from DeviceState where sceneId=?";
        return _query;
      }
    };
  }

  // Inserts every given state in one transaction, so an exception on any row also drops the rows
  // inserted before it in the same call.
  @Override
  public void insert(final DeviceState... deviceStates) {
    // Refuses to run while a suspending transaction is open on this database from another context.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDeviceState.insert(deviceStates);
      // Marking success before endTransaction is what makes the work commit; if insert throws,
      // this line is skipped and endTransaction rolls the work back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final DeviceState... deviceStates) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfDeviceState.handleMultiple(deviceStates);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final DeviceState... deviceStates) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each entity is bound and run in turn against the same compiled UPDATE; entities that match
      // no row leave the table unchanged.
      __updateAdapterOfDeviceState.handleMultiple(deviceStates);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final String address, final int sceneId) {
    __db.assertNotSuspendingTransaction();
    // The statement is released in the finally block even when the delete throws; without that
    // release later calls would not get this shared statement back.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByAddressAndScene.acquire();
    int _argIndex = 1;
    if (address == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, address);
    }
    // sceneId goes to position 2 because the SQL names address first.
    _argIndex = 2;
    _stmt.bindLong(_argIndex, sceneId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByAddressAndScene.release(_stmt);
    }
  }

  @Override
  public void delete(final String address) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByAddress.acquire();
    int _argIndex = 1;
    if (address == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, address);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByAddress.release(_stmt);
    }
  }

  @Override
  public void delete(final int sceneId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByScene.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, sceneId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByScene.release(_stmt);
    }
  }

  @Override
  public List<DeviceState> getAll() {
    final String _sql = "select * from DeviceState order by sceneId";
    // Zero bound arguments; the query object comes from a shared pool and goes back to it through
    // release in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks for the cursor as returned rather than a copy, and null passes no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column is located by name once, before the loop; a missing column throws instead of
      // reading the wrong field.
      final int _cursorIndexOfSceneId = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneId");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfOnoff = CursorUtil.getColumnIndexOrThrow(_cursor, "onoff");
      final int _cursorIndexOfFanOnoff = CursorUtil.getColumnIndexOrThrow(_cursor, "fanOnoff");
      final int _cursorIndexOfBrightness = CursorUtil.getColumnIndexOrThrow(_cursor, "brightness");
      final int _cursorIndexOfColorTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "colorTemp");
      final int _cursorIndexOfGm = CursorUtil.getColumnIndexOrThrow(_cursor, "gm");
      final int _cursorIndexOfHue = CursorUtil.getColumnIndexOrThrow(_cursor, "hue");
      final int _cursorIndexOfSaturation = CursorUtil.getColumnIndexOrThrow(_cursor, "saturation");
      final int _cursorIndexOfFx1 = CursorUtil.getColumnIndexOrThrow(_cursor, "fx1");
      final int _cursorIndexOfFx2 = CursorUtil.getColumnIndexOrThrow(_cursor, "fx2");
      final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
      final int _cursorIndexOfR = CursorUtil.getColumnIndexOrThrow(_cursor, "r");
      final int _cursorIndexOfG = CursorUtil.getColumnIndexOrThrow(_cursor, "g");
      final int _cursorIndexOfB = CursorUtil.getColumnIndexOrThrow(_cursor, "b");
      final int _cursorIndexOfY = CursorUtil.getColumnIndexOrThrow(_cursor, "y");
      final int _cursorIndexOfW = CursorUtil.getColumnIndexOrThrow(_cursor, "w");
      final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
      final int _cursorIndexOfColorTempMax = CursorUtil.getColumnIndexOrThrow(_cursor, "colorTempMax");
      final int _cursorIndexOfColorTempMin = CursorUtil.getColumnIndexOrThrow(_cursor, "colorTempMin");
      // Sized from the row count so the list does not need to grow while filling.
      final List<DeviceState> _result = new ArrayList<DeviceState>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DeviceState _item;
        _item = new DeviceState();
        _item.sceneId = _cursor.getInt(_cursorIndexOfSceneId);
        _item.address = _cursor.getString(_cursorIndexOfAddress);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfOnoff);
        // Any nonzero value reads as true: a stored 1 or 2 both give true, and only 0 gives false.
        _item.onoff = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFanOnoff);
        _item.fanOnoff = _tmp_1 != 0;
        _item.brightness = _cursor.getInt(_cursorIndexOfBrightness);
        _item.colorTemp = _cursor.getInt(_cursorIndexOfColorTemp);
        _item.gm = _cursor.getInt(_cursorIndexOfGm);
        _item.hue = _cursor.getInt(_cursorIndexOfHue);
        _item.saturation = _cursor.getInt(_cursorIndexOfSaturation);
        _item.fx1 = _cursor.getInt(_cursorIndexOfFx1);
        _item.fx2 = _cursor.getInt(_cursorIndexOfFx2);
        _item.speed = _cursor.getInt(_cursorIndexOfSpeed);
        _item.r = _cursor.getInt(_cursorIndexOfR);
        _item.g = _cursor.getInt(_cursorIndexOfG);
        _item.b = _cursor.getInt(_cursorIndexOfB);
        _item.y = _cursor.getInt(_cursorIndexOfY);
        _item.w = _cursor.getInt(_cursorIndexOfW);
        _item.page = _cursor.getInt(_cursorIndexOfPage);
        _item.colorTempMax = _cursor.getInt(_cursorIndexOfColorTempMax);
        _item.colorTempMin = _cursor.getInt(_cursorIndexOfColorTempMin);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both calls run even when mapping a row throws, so the cursor is always closed and the
      // pooled query is always returned.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DeviceState> getByScene(final int sceneId) {
    final String _sql = "select * from DeviceState where sceneId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sceneId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSceneId = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneId");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfOnoff = CursorUtil.getColumnIndexOrThrow(_cursor, "onoff");
      final int _cursorIndexOfFanOnoff = CursorUtil.getColumnIndexOrThrow(_cursor, "fanOnoff");
      final int _cursorIndexOfBrightness = CursorUtil.getColumnIndexOrThrow(_cursor, "brightness");
      final int _cursorIndexOfColorTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "colorTemp");
      final int _cursorIndexOfGm = CursorUtil.getColumnIndexOrThrow(_cursor, "gm");
      final int _cursorIndexOfHue = CursorUtil.getColumnIndexOrThrow(_cursor, "hue");
      final int _cursorIndexOfSaturation = CursorUtil.getColumnIndexOrThrow(_cursor, "saturation");
      final int _cursorIndexOfFx1 = CursorUtil.getColumnIndexOrThrow(_cursor, "fx1");
      final int _cursorIndexOfFx2 = CursorUtil.getColumnIndexOrThrow(_cursor, "fx2");
      final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
      final int _cursorIndexOfR = CursorUtil.getColumnIndexOrThrow(_cursor, "r");
      final int _cursorIndexOfG = CursorUtil.getColumnIndexOrThrow(_cursor, "g");
      final int _cursorIndexOfB = CursorUtil.getColumnIndexOrThrow(_cursor, "b");
      final int _cursorIndexOfY = CursorUtil.getColumnIndexOrThrow(_cursor, "y");
      final int _cursorIndexOfW = CursorUtil.getColumnIndexOrThrow(_cursor, "w");
      final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
      final int _cursorIndexOfColorTempMax = CursorUtil.getColumnIndexOrThrow(_cursor, "colorTempMax");
      final int _cursorIndexOfColorTempMin = CursorUtil.getColumnIndexOrThrow(_cursor, "colorTempMin");
      final List<DeviceState> _result = new ArrayList<DeviceState>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DeviceState _item;
        _item = new DeviceState();
        _item.sceneId = _cursor.getInt(_cursorIndexOfSceneId);
        _item.address = _cursor.getString(_cursorIndexOfAddress);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfOnoff);
        _item.onoff = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFanOnoff);
        _item.fanOnoff = _tmp_1 != 0;
        _item.brightness = _cursor.getInt(_cursorIndexOfBrightness);
        _item.colorTemp = _cursor.getInt(_cursorIndexOfColorTemp);
        _item.gm = _cursor.getInt(_cursorIndexOfGm);
        _item.hue = _cursor.getInt(_cursorIndexOfHue);
        _item.saturation = _cursor.getInt(_cursorIndexOfSaturation);
        _item.fx1 = _cursor.getInt(_cursorIndexOfFx1);
        _item.fx2 = _cursor.getInt(_cursorIndexOfFx2);
        _item.speed = _cursor.getInt(_cursorIndexOfSpeed);
        _item.r = _cursor.getInt(_cursorIndexOfR);
        _item.g = _cursor.getInt(_cursorIndexOfG);
        _item.b = _cursor.getInt(_cursorIndexOfB);
        _item.y = _cursor.getInt(_cursorIndexOfY);
        _item.w = _cursor.getInt(_cursorIndexOfW);
        _item.page = _cursor.getInt(_cursorIndexOfPage);
        _item.colorTempMax = _cursor.getInt(_cursorIndexOfColorTempMax);
        _item.colorTempMin = _cursor.getInt(_cursorIndexOfColorTempMin);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DeviceState getById(final String address, final int sceneId) {
    final String _sql = "select * from DeviceState where sceneId = ? and address = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // sceneId binds to position 1 here, unlike delete(String, int), because this query names
    // sceneId before address.
    _statement.bindLong(_argIndex, sceneId);
    _argIndex = 2;
    // A null address makes the comparison never true, so the method then returns null.
    if (address == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, address);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSceneId = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneId");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfOnoff = CursorUtil.getColumnIndexOrThrow(_cursor, "onoff");
      final int _cursorIndexOfFanOnoff = CursorUtil.getColumnIndexOrThrow(_cursor, "fanOnoff");
      final int _cursorIndexOfBrightness = CursorUtil.getColumnIndexOrThrow(_cursor, "brightness");
      final int _cursorIndexOfColorTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "colorTemp");
      final int _cursorIndexOfGm = CursorUtil.getColumnIndexOrThrow(_cursor, "gm");
      final int _cursorIndexOfHue = CursorUtil.getColumnIndexOrThrow(_cursor, "hue");
      final int _cursorIndexOfSaturation = CursorUtil.getColumnIndexOrThrow(_cursor, "saturation");
      final int _cursorIndexOfFx1 = CursorUtil.getColumnIndexOrThrow(_cursor, "fx1");
      final int _cursorIndexOfFx2 = CursorUtil.getColumnIndexOrThrow(_cursor, "fx2");
      final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
      final int _cursorIndexOfR = CursorUtil.getColumnIndexOrThrow(_cursor, "r");
      final int _cursorIndexOfG = CursorUtil.getColumnIndexOrThrow(_cursor, "g");
      final int _cursorIndexOfB = CursorUtil.getColumnIndexOrThrow(_cursor, "b");
      final int _cursorIndexOfY = CursorUtil.getColumnIndexOrThrow(_cursor, "y");
      final int _cursorIndexOfW = CursorUtil.getColumnIndexOrThrow(_cursor, "w");
      final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
      final int _cursorIndexOfColorTempMax = CursorUtil.getColumnIndexOrThrow(_cursor, "colorTempMax");
      final int _cursorIndexOfColorTempMin = CursorUtil.getColumnIndexOrThrow(_cursor, "colorTempMin");
      final DeviceState _result;
      // moveToFirst is false on an empty cursor, which leads to the null result below.
      if(_cursor.moveToFirst()) {
        _result = new DeviceState();
        _result.sceneId = _cursor.getInt(_cursorIndexOfSceneId);
        _result.address = _cursor.getString(_cursorIndexOfAddress);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfOnoff);
        _result.onoff = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFanOnoff);
        _result.fanOnoff = _tmp_1 != 0;
        _result.brightness = _cursor.getInt(_cursorIndexOfBrightness);
        _result.colorTemp = _cursor.getInt(_cursorIndexOfColorTemp);
        _result.gm = _cursor.getInt(_cursorIndexOfGm);
        _result.hue = _cursor.getInt(_cursorIndexOfHue);
        _result.saturation = _cursor.getInt(_cursorIndexOfSaturation);
        _result.fx1 = _cursor.getInt(_cursorIndexOfFx1);
        _result.fx2 = _cursor.getInt(_cursorIndexOfFx2);
        _result.speed = _cursor.getInt(_cursorIndexOfSpeed);
        _result.r = _cursor.getInt(_cursorIndexOfR);
        _result.g = _cursor.getInt(_cursorIndexOfG);
        _result.b = _cursor.getInt(_cursorIndexOfB);
        _result.y = _cursor.getInt(_cursorIndexOfY);
        _result.w = _cursor.getInt(_cursorIndexOfW);
        _result.page = _cursor.getInt(_cursorIndexOfPage);
        _result.colorTempMax = _cursor.getInt(_cursorIndexOfColorTempMax);
        _result.colorTempMin = _cursor.getInt(_cursorIndexOfColorTempMin);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
