/*
 * Concrete Room database for the billing cache: it defines the SQLite schema of three tables,
 * checks an opened database against that schema, lazily creates one DAO of each kind bound to this
 * database, and empties all tables on request. createOpenHelper plugs a RoomOpenHelper delegate
 * into the configured SQLite helper factory. On first open the delegate creates the tables; on
 * every open it stores the handle and starts invalidation tracking, and onValidateSchema compares
 * each live table with the expected columns. The same three table names feed the
 * InvalidationTracker so that writes to them can notify observers.
 */
package com.lanbetec.mapbook.billingrepo.localdb;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import dao.AugmentedSkuDetailsDao;
import dao.AugmentedSkuDetailsDao_Impl;
import dao.PremiumStatusDao;
import dao.PremiumStatusDao_Impl;
import dao.PurchaseDao;
import dao.PurchaseDao_Impl;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class LocalBillingDb_Impl extends LocalBillingDb {
  /**
   * Each DAO field stays null until its getter first runs, and is volatile so the unlocked
   * fast-path read sees a fully constructed DAO.
   */
  public volatile AugmentedSkuDetailsDao _augmentedSkuDao;

  public volatile PurchaseDao _purchaseDao;

  public volatile PremiumStatusDao _premiumStatusDao;

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes share one transaction, so either every table is emptied or, on failure,
      // none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `AugmentedSkuDetails`");
      _db.execSQL("DELETE FROM `purchase_table`");
      _db.execSQL("DELETE FROM `premium_status`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends, even on failure; the full WAL checkpoint moves pending
      // write-ahead log pages into the main file so the VACUUM below can reclaim the freed space.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper compares schema version 1 with the on-disk version to choose between create,
    // migrate or, with the destructive fallback, drop and recreate.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `AugmentedSkuDetails`");
        db.execSQL("DROP TABLE IF EXISTS `purchase_table`");
        db.execSQL("DROP TABLE IF EXISTS `premium_status`");
        if (LocalBillingDb_Impl.this.mCallbacks != null) {
          for (int i = 0, _size = LocalBillingDb_Impl.this.mCallbacks.size(); i < _size; i++) {
            Objects.requireNonNull(LocalBillingDb_Impl.this.mCallbacks.get(i));
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (LocalBillingDb_Impl.this.mCallbacks != null) {
          for (int i = 0, _size = LocalBillingDb_Impl.this.mCallbacks.size(); i < _size; i++) {
            Objects.requireNonNull(LocalBillingDb_Impl.this.mCallbacks.get(i));
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // Keeps the open handle so the base class can run queries and transactions against it.
        LocalBillingDb_Impl.this.mDatabase = db;
        // Starts invalidation tracking on this connection, which must happen before observers can
        // hear of changes to the three tables.
        LocalBillingDb_Impl.this.internalInitInvalidationTracker(db);
        if (LocalBillingDb_Impl.this.mCallbacks != null) {
          for (int i = 0, _size = LocalBillingDb_Impl.this.mCallbacks.size(); i < _size; i++) {
            LocalBillingDb_Impl.this.mCallbacks.get(i).onOpen(db);
          }
        }
      }

      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // sku is the primary key, so a second row with the same sku conflicts and the insert's
        // conflict strategy decides the outcome; every column except canPurchase and sku may be
        // null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `AugmentedSkuDetails` (`canPurchase` INTEGER NOT NULL, `sku` TEXT NOT NULL, `type` TEXT, `price` TEXT, `priceAmountMicros` INTEGER, `title` TEXT, `description` TEXT, `originalJson` TEXT, PRIMARY KEY(`sku`))");
        // AUTOINCREMENT gives each stored purchase a fresh id that is never reused, even after
        // rows are deleted.
        db.execSQL("CREATE TABLE IF NOT EXISTS `purchase_table` (`data` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `premium_status` (`entitled` INTEGER NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the schema identity hash; on later opens RoomOpenHelper reads it back and
        // compares it with the hash passed to its constructor.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '48e986aa6b41a3676dd413caab07a110')");
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
        // Removes full-text-search sync triggers after a migration; this schema declares no FTS
        // tables.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Each Column gives the name, SQL type, not-null flag, primary key position (0 when not in
        // the key, 1 for the first key column), default value and creation source; here sku is the
        // only key column.
        final HashMap<String, TableInfo.Column> _columnsAugmentedSkuDetails = new HashMap<String, TableInfo.Column>(8);
        _columnsAugmentedSkuDetails.put("canPurchase", new TableInfo.Column("canPurchase", "INTEGER", true, 0, null, 1));
        _columnsAugmentedSkuDetails.put("sku", new TableInfo.Column("sku", "TEXT", true, 1, null, 1));
        _columnsAugmentedSkuDetails.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
        _columnsAugmentedSkuDetails.put("price", new TableInfo.Column("price", "TEXT", false, 0, null, 1));
        _columnsAugmentedSkuDetails.put("priceAmountMicros", new TableInfo.Column("priceAmountMicros", "INTEGER", false, 0, null, 1));
        _columnsAugmentedSkuDetails.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsAugmentedSkuDetails.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsAugmentedSkuDetails.put("originalJson", new TableInfo.Column("originalJson", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAugmentedSkuDetails = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAugmentedSkuDetails = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAugmentedSkuDetails = new TableInfo("AugmentedSkuDetails", _columnsAugmentedSkuDetails, _foreignKeysAugmentedSkuDetails, _indicesAugmentedSkuDetails);
        // Reads the live table's columns, foreign keys and indices from SQLite for the comparison.
        final TableInfo _existingAugmentedSkuDetails = TableInfo.read(db, "AugmentedSkuDetails");
        // Any difference in columns, types, nullability or key position fails validation with a
        // message showing both versions, which makes opening fail rather than run against a
        // mismatched schema.
        if (! _infoAugmentedSkuDetails.equals(_existingAugmentedSkuDetails)) {
          return new RoomOpenHelper.ValidationResult(false, "AugmentedSkuDetails(com.lanbetec.mapbook.billingrepo.localdb.AugmentedSkuDetails).\n"
                  + " Expected:\n" + _infoAugmentedSkuDetails + "\n"
                  + " Found:\n" + _existingAugmentedSkuDetails);
        }
        final HashMap<String, TableInfo.Column> _columnsPurchaseTable = new HashMap<String, TableInfo.Column>(2);
        _columnsPurchaseTable.put("data", new TableInfo.Column("data", "TEXT", true, 0, null, 1));
        _columnsPurchaseTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPurchaseTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPurchaseTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPurchaseTable = new TableInfo("purchase_table", _columnsPurchaseTable, _foreignKeysPurchaseTable, _indicesPurchaseTable);
        final TableInfo _existingPurchaseTable = TableInfo.read(db, "purchase_table");
        if (! _infoPurchaseTable.equals(_existingPurchaseTable)) {
          return new RoomOpenHelper.ValidationResult(false, "purchase_table(com.lanbetec.mapbook.billingrepo.localdb.CachedPurchase).\n"
                  + " Expected:\n" + _infoPurchaseTable + "\n"
                  + " Found:\n" + _existingPurchaseTable);
        }
        final HashMap<String, TableInfo.Column> _columnsPremiumStatus = new HashMap<String, TableInfo.Column>(2);
        _columnsPremiumStatus.put("entitled", new TableInfo.Column("entitled", "INTEGER", true, 0, null, 1));
        _columnsPremiumStatus.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPremiumStatus = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPremiumStatus = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPremiumStatus = new TableInfo("premium_status", _columnsPremiumStatus, _foreignKeysPremiumStatus, _indicesPremiumStatus);
        final TableInfo _existingPremiumStatus = TableInfo.read(db, "premium_status");
        if (! _infoPremiumStatus.equals(_existingPremiumStatus)) {
          return new RoomOpenHelper.ValidationResult(false, "premium_status(com.lanbetec.mapbook.billingrepo.localdb.PremiumStatus).\n"
                  + " Expected:\n" + _infoPremiumStatus + "\n"
                  + " Found:\n" + _existingPremiumStatus);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "48e986aa6b41a3676dd413caab07a110", "90c427e4dda71f6e4ae4df439bb123e6");
    final Context context = configuration.context;
    final String name = configuration.name;
    // The helper configuration below needs a context, so a null one fails fast here.
    if (context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final SupportSQLiteOpenHelper.Factory factory = configuration.sqliteOpenHelperFactory;
    // The helper factory comes from the configuration, so whatever factory the builder set opens
    // the file named by configuration.name with the callback above.
    return factory.create(SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(_openCallback).build());
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // There are no shadow tables or views; the three listed tables are the ones whose writes the
    // tracker reports.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "AugmentedSkuDetails","purchase_table","premium_status");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Every DAO maps to an empty list because none needs a type converter.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AugmentedSkuDetailsDao.class, Collections.emptyList());
    _typeConvertersMap.put(PurchaseDao.class, Collections.emptyList());
    _typeConvertersMap.put(PremiumStatusDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public PurchaseDao purchaseDao() {
    // Double-checked creation: the unlocked read returns an existing DAO, and the check repeats
    // under the lock so two racing threads build only one instance; the other two getters follow
    // the same pattern.
    if (_purchaseDao != null) {
      return _purchaseDao;
    } else {
      synchronized(this) {
        if(_purchaseDao == null) {
          _purchaseDao = new PurchaseDao_Impl(this);
        }
        return _purchaseDao;
      }
    }
  }

  @Override
  public AugmentedSkuDetailsDao augmentedSkuDao() {
    if (_augmentedSkuDao != null) {
      return _augmentedSkuDao;
    } else {
      synchronized(this) {
        if(_augmentedSkuDao == null) {
          _augmentedSkuDao = new AugmentedSkuDetailsDao_Impl(this);
        }
        return _augmentedSkuDao;
      }
    }
  }

  @Override
  public PremiumStatusDao premiumStatusDao() {
    if (_premiumStatusDao != null) {
      return _premiumStatusDao;
    } else {
      synchronized(this) {
        if(_premiumStatusDao == null) {
          _premiumStatusDao = new PremiumStatusDao_Impl(this);
        }
        return _premiumStatusDao;
      }
    }
  }
}
