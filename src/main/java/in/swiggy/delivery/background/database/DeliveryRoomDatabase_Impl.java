/*
 * Concrete DeliveryRoomDatabase that creates, validates and opens the single status_updates table
 * at schema version 1. It also provides an invalidation tracker for that table, a bulk clear, and
 * a lazily built DAO. RoomOpenHelper calls createAllTables for a new file and validateMigration
 * after an upgrade. It calls onOpen on every open, which stores the handle and starts invalidation
 * tracking before the registered callbacks run.
 */
package in.swiggy.delivery.background.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;
import in.swiggy.delivery.background.database.dao.StatusUpdateDao;
import in.swiggy.delivery.background.database.dao.StatusUpdateDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

public class DeliveryRoomDatabase_Impl extends DeliveryRoomDatabase {
  private volatile StatusUpdateDao statusUpdateDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 passed to Delegate is the schema version. The first hash string is the same value that
    // createAllTables writes into room_master_table, so RoomOpenHelper can compare the stored
    // value with this one when the database opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column order and types must match the TableInfo built in validateMigration() below, or opening throws.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `status_updates` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `metaData` TEXT, `orderID` TEXT, `batchID` TEXT, `retryCounter` INTEGER NOT NULL, `retryTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `status` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps exactly one row, however often the tables are
        // created.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"5735431cde4467dd0096e30c36b12444\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only status_updates is dropped. On a destructive migration, createAllTables then
        // rebuilds it empty.
        _db.execSQL("DROP TABLE IF EXISTS `status_updates`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when the builder registered no callback. DeliveryRoomDatabase adds
        // one, so its onCreate and onOpen are reached through these loops.
        if (DeliveryRoomDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = DeliveryRoomDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            DeliveryRoomDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored before tracker setup and the callbacks run, because both work
        // against this database.
        DeliveryRoomDatabase_Impl.this.mDatabase = _db;
        DeliveryRoomDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (DeliveryRoomDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = DeliveryRoomDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            DeliveryRoomDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Describes the expected table: each Column gives its name, type, not-null flag and
        // primary-key position (1 for id, 0 for the rest). TableInfo.read loads the table as it
        // really exists, and equals compares the two descriptions. If a migration leaves any
        // column, type or nullability different, opening throws with both descriptions in the
        // message.
        final HashMap<String, TableInfo.Column> _columnsStatusUpdates = new HashMap<String, TableInfo.Column>(8);
        _columnsStatusUpdates.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsStatusUpdates.put("metaData", new TableInfo.Column("metaData", "TEXT", false, 0));
        _columnsStatusUpdates.put("orderID", new TableInfo.Column("orderID", "TEXT", false, 0));
        _columnsStatusUpdates.put("batchID", new TableInfo.Column("batchID", "TEXT", false, 0));
        _columnsStatusUpdates.put("retryCounter", new TableInfo.Column("retryCounter", "INTEGER", true, 0));
        _columnsStatusUpdates.put("retryTime", new TableInfo.Column("retryTime", "INTEGER", true, 0));
        _columnsStatusUpdates.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0));
        _columnsStatusUpdates.put("status", new TableInfo.Column("status", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStatusUpdates = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStatusUpdates = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStatusUpdates = new TableInfo("status_updates", _columnsStatusUpdates, _foreignKeysStatusUpdates, _indicesStatusUpdates);
        final TableInfo _existingStatusUpdates = TableInfo.read(_db, "status_updates");
        if (! _infoStatusUpdates.equals(_existingStatusUpdates)) {
          throw new IllegalStateException("Migration didn't properly handle status_updates(in.swiggy.delivery.background.database.entity.StatusUpdateEntity).\n"
                  + " Expected:\n" + _infoStatusUpdates + "\n"
                  + " Found:\n" + _existingStatusUpdates);
        }
      }
    }, "5735431cde4467dd0096e30c36b12444", "40a31f99330c513fb189330be18c1c7c");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(_openCallback)
            .build();
    // configuration.sqliteOpenHelperFactory lets the builder choose the SQLite helper
    // implementation. Passing _openCallback is what makes RoomOpenHelper drive the create, upgrade
    // and open steps above.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // status_updates is the only table watched for changes.
    return new InvalidationTracker(this, "status_updates");
  }

  @Override
  public void clearAllTables() {
    // assertNotMainThread throws when called on the main thread, unless the builder allowed
    // main-thread queries. The DELETE runs in a transaction, so either all rows go or none do.
    super.assertNotMainThread();
    super.beginTransaction();
    try {
      super.getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `status_updates`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public StatusUpdateDao getStatusUpdateDao() {
    // Lazy creation on a volatile field with a second check under the lock, so every caller gets
    // the same StatusUpdateDao_Impl.
    if (statusUpdateDao != null) {
      return statusUpdateDao;
    } else {
      synchronized(this) {
        if(statusUpdateDao == null) {
          statusUpdateDao = new StatusUpdateDao_Impl(this);
        }
        return statusUpdateDao;
      }
    }
  }
}
