/*
 * Implements StatusUpdateDao over the status_updates table. The constructor prepares one insertion
 * adapter and three reusable statements. Each write acquires its statement, runs it inside a
 * database transaction and releases it in finally, while getAll runs a one-off query and maps each
 * row back to a DeliveryRecord. Properties map to columns by position: recordId to id, label to
 * metaData, title to orderID, description to batchID, count to retryCounter, startTime to
 * retryTime, endTime to updateTime, and note to status.
 */
package in.swiggy.delivery.background.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import in.swiggy.delivery.background.database.entity.DeliveryRecord;

import java.util.ArrayList;
import java.util.List;

public class StatusUpdateDao_Impl implements StatusUpdateDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter insertionAdapter;

  private final SharedSQLiteStatement deleteAllAdapter;

  private final SharedSQLiteStatement deleteByIdAdapter;

  private final SharedSQLiteStatement updateRetryCounterAdapter;

  public StatusUpdateDao_Impl(RoomDatabase database) {
    this.database = database;
    // bind fills placeholders 1 to 8 in the column order of createQuery. Each string property is
    // checked so that a null value is stored as SQL NULL rather than passed to bindString.
    this.insertionAdapter = new EntityInsertionAdapter<DeliveryRecord>(database) {
      @Override
      public void bind(SupportSQLiteStatement stmt, DeliveryRecord value) {
        stmt.bindLong(1, value.getRecordId());
        if (value.getLabel() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLabel());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        stmt.bindLong(5, value.getCount());
        stmt.bindLong(6, value.getStartTime());
        stmt.bindLong(7, value.getEndTime());
        if (value.getNote() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getNote());
        }
      }

      @Override
      public String createQuery() {
        // nullif(?, 0) turns a recordId of 0 into NULL, so AUTOINCREMENT assigns the next id to a
        // new record. A record with id 7 instead replaces row 7 because of OR REPLACE.
        return "INSERT OR REPLACE INTO `status_updates`(`id`,`metaData`,`orderID`,`batchID`,`retryCounter`,`retryTime`,`updateTime`,`status`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }
    };
    this.deleteAllAdapter = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String query = "DELETE FROM status_updates";
        return query;
      }
    };
    this.deleteByIdAdapter = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String query = "DELETE FROM status_updates WHERE id = ?";
        return query;
      }
    };
    this.updateRetryCounterAdapter = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String query = "UPDATE status_updates SET retryCounter= ? WHERE id =?";
        return query;
      }
    };
  }

  @Override
  public void insert(DeliveryRecord record) {
    // If insert throws, setTransactionSuccessful is skipped, and endTransaction in finally rolls
    // the insert back.
    database.beginTransaction();
    try {
      insertionAdapter.insert(record);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The shared compiled statement is acquired before the transaction and released after
    // endTransaction in finally. This returns it for reuse even when execution throws.
    final SupportSQLiteStatement stmt = deleteAllAdapter.acquire();
    database.beginTransaction();
    try {
      stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteAllAdapter.release(stmt);
    }
  }

  @Override
  public void deleteById(long recordId) {
    final SupportSQLiteStatement stmt = deleteByIdAdapter.acquire();
    database.beginTransaction();
    try {
      // An id with no matching row deletes nothing and raises no error.
      stmt.bindLong(1, recordId);
      stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteByIdAdapter.release(stmt);
    }
  }

  @Override
  public void updateRetryCounter(long recordId, int retryCounter) {
    final SupportSQLiteStatement stmt = updateRetryCounterAdapter.acquire();
    database.beginTransaction();
    try {
      // Placeholder 1 is the new counter and placeholder 2 is the id, matching the SET then WHERE
      // order. For example, updateRetryCounter(5, 3) sets retryCounter to 3 on row 5.
      stmt.bindLong(1, retryCounter);
      stmt.bindLong(2, recordId);
      stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      updateRetryCounterAdapter.release(stmt);
    }
  }

  @Override
  public List<DeliveryRecord> getAll() {
    final String _sql = "SELECT * from status_updates ORDER BY id ASC";
    // The argument count is 0 because the query has no placeholders. ORDER BY id ASC returns
    // auto-assigned ids oldest first.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = database.query(_statement);
    try {
      // Column positions are looked up once by name, before the loop. getColumnIndexOrThrow fails
      // fast if the table lacks any mapped column.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfLabel = _cursor.getColumnIndexOrThrow("metaData");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("orderID");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("batchID");
      final int _cursorIndexOfCount = _cursor.getColumnIndexOrThrow("retryCounter");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("retryTime");
      final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("updateTime");
      final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("status");
      // The list is sized from the row count, and an empty table yields an empty list, not null.
      final List<DeliveryRecord> _result = new ArrayList<DeliveryRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DeliveryRecord _item;
        _item = new DeliveryRecord();
        final long _tmpRecordId;
        _tmpRecordId = _cursor.getLong(_cursorIndexOfId);
        _item.setRecordId(_tmpRecordId);
        final String _tmpLabel;
        _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
        _item.setLabel(_tmpLabel);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        _item.setCount(_tmpCount);
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.setStartTime(_tmpStartTime);
        final long _tmpEndTime;
        _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        _item.setEndTime(_tmpEndTime);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        _item.setNote(_tmpNote);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query in finally happens even if mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }
}
