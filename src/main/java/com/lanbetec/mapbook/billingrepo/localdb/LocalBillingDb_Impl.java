package com.lanbetec.mapbook.billingrepo.localdb;

import android.content.Context;

import d1.e_2;
import d1.n_2;
import d1.v_2;

import dao.AugmentedSkuDetailsDao;
import dao.AugmentedSkuDetailsDao_Impl;
import dao.PremiumStatusDao;
import dao.PremiumStatusDao_Impl;
import dao.PurchaseDao;
import dao.PurchaseDao_Impl;

import f1.c_2;
import f1.d_2;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class LocalBillingDb_Impl extends LocalBillingDb {
  public volatile AugmentedSkuDetailsDao _augmentedSkuDao;

  public volatile PurchaseDao _purchaseDao;

  public volatile PremiumStatusDao _premiumStatusDao;

  @Override
  public g1.b_2 d(e_2 configuration) {
    // The same identity hash must appear here and in the room_master_table insert below, or the
    // stored schema will not match.
    final v_2 _openCallback = new v_2(configuration, new v_2.a_2(1) {
      @Override
      public void b(g1.a_2 db) {
        // All three tables are dropped together so that a later create step rebuilds a consistent
        // set.
        db.g("DROP TABLE IF EXISTS `AugmentedSkuDetails`");
        db.g("DROP TABLE IF EXISTS `purchase_table`");
        db.g("DROP TABLE IF EXISTS `premium_status`");
        if (LocalBillingDb_Impl.this.h != null) {
          for (int i = 0, _size = LocalBillingDb_Impl.this.h.size(); i < _size; i++) {
            Objects.requireNonNull(LocalBillingDb_Impl.this.h.get(i));
          }
        }
      }

      @Override
      public void c(g1.a_2 db) {
        if (LocalBillingDb_Impl.this.h != null) {
          for (int i = 0, _size = LocalBillingDb_Impl.this.h.size(); i < _size; i++) {
            Objects.requireNonNull(LocalBillingDb_Impl.this.h.get(i));
          }
        }
      }

      @Override
      public void d(g1.a_2 db) {
        // The open database is stored before the registered callbacks run, so they can use it.
        LocalBillingDb_Impl.this.a = db;
        LocalBillingDb_Impl.this.i(db);
        if (LocalBillingDb_Impl.this.h != null) {
          for (int i = 0, _size = LocalBillingDb_Impl.this.h.size(); i < _size; i++) {
            LocalBillingDb_Impl.this.h.get(i).a(db);
          }
        }
      }

      @Override
      public void a(g1.a_2 db) {
        // IF NOT EXISTS lets this step run against a file that already has some of the tables
        // without failing.
        db.g("CREATE TABLE IF NOT EXISTS `AugmentedSkuDetails` (`canPurchase` INTEGER NOT NULL, `sku` TEXT NOT NULL, `type` TEXT, `price` TEXT, `priceAmountMicros` INTEGER, `title` TEXT, `description` TEXT, `originalJson` TEXT, PRIMARY KEY(`sku`))");
        db.g("CREATE TABLE IF NOT EXISTS `purchase_table` (`data` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        db.g("CREATE TABLE IF NOT EXISTS `premium_status` (`entitled` INTEGER NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.g("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps exactly one master row with id 42, overwriting any older hash.
        db.g("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '48e986aa6b41a3676dd413caab07a110')");
      }

      @Override
      public void e(g1.a_2 db) {
      }

      @Override
      public void f(g1.a_2 db) {
        c_2.a(db);
      }

      @Override
      public v_2.b_2 g(g1.a_2 db) {
        // The expected layout of each table is rebuilt here and compared with what the file really
        // holds. The first mismatch returns false with both layouts in the message, and later
        // tables are not checked.
        final HashMap<String, d_2.a_2> _columnsAugmentedSkuDetails = new HashMap<String, d_2.a_2>(8);
        _columnsAugmentedSkuDetails.put("canPurchase", new d_2.a_2("canPurchase", "INTEGER", true, 0, null, 1));
        _columnsAugmentedSkuDetails.put("sku", new d_2.a_2("sku", "TEXT", true, 1, null, 1));
        _columnsAugmentedSkuDetails.put("type", new d_2.a_2("type", "TEXT", false, 0, null, 1));
        _columnsAugmentedSkuDetails.put("price", new d_2.a_2("price", "TEXT", false, 0, null, 1));
        _columnsAugmentedSkuDetails.put("priceAmountMicros", new d_2.a_2("priceAmountMicros", "INTEGER", false, 0, null, 1));
        _columnsAugmentedSkuDetails.put("title", new d_2.a_2("title", "TEXT", false, 0, null, 1));
        _columnsAugmentedSkuDetails.put("description", new d_2.a_2("description", "TEXT", false, 0, null, 1));
        _columnsAugmentedSkuDetails.put("originalJson", new d_2.a_2("originalJson", "TEXT", false, 0, null, 1));
        final HashSet<d_2.b_2> _foreignKeysAugmentedSkuDetails = new HashSet<d_2.b_2>(0);
        final HashSet<d_2.d_3> _indicesAugmentedSkuDetails = new HashSet<d_2.d_3>(0);
        final d_2 _infoAugmentedSkuDetails = new d_2("AugmentedSkuDetails", _columnsAugmentedSkuDetails, _foreignKeysAugmentedSkuDetails, _indicesAugmentedSkuDetails);
        final d_2 _existingAugmentedSkuDetails = d_2.a(db, "AugmentedSkuDetails");
        // Column order does not matter here because columns are keyed by name in a map.
        if (! _infoAugmentedSkuDetails.equals(_existingAugmentedSkuDetails)) {
          return new v_2.b_2(false, "AugmentedSkuDetails(com.lanbetec.mapbook.billingrepo.localdb.AugmentedSkuDetails).\n"
                  + " Expected:\n" + _infoAugmentedSkuDetails + "\n"
                  + " Found:\n" + _existingAugmentedSkuDetails);
        }
        final HashMap<String, d_2.a_2> _columnsPurchaseTable = new HashMap<String, d_2.a_2>(2);
        _columnsPurchaseTable.put("data", new d_2.a_2("data", "TEXT", true, 0, null, 1));
        _columnsPurchaseTable.put("id", new d_2.a_2("id", "INTEGER", true, 1, null, 1));
        final HashSet<d_2.b_2> _foreignKeysPurchaseTable = new HashSet<d_2.b_2>(0);
        final HashSet<d_2.d_3> _indicesPurchaseTable = new HashSet<d_2.d_3>(0);
        final d_2 _infoPurchaseTable = new d_2("purchase_table", _columnsPurchaseTable, _foreignKeysPurchaseTable, _indicesPurchaseTable);
        final d_2 _existingPurchaseTable = d_2.a(db, "purchase_table");
        if (! _infoPurchaseTable.equals(_existingPurchaseTable)) {
          return new v_2.b_2(false, "purchase_table(com.lanbetec.mapbook.billingrepo.localdb.CachedPurchase).\n"
                  + " Expected:\n" + _infoPurchaseTable + "\n"
                  + " Found:\n" + _existingPurchaseTable);
        }
        final HashMap<String, d_2.a_2> _columnsPremiumStatus = new HashMap<String, d_2.a_2>(2);
        _columnsPremiumStatus.put("entitled", new d_2.a_2("entitled", "INTEGER", true, 0, null, 1));
        _columnsPremiumStatus.put("id", new d_2.a_2("id", "INTEGER", true, 1, null, 1));
        final HashSet<d_2.b_2> _foreignKeysPremiumStatus = new HashSet<d_2.b_2>(0);
        final HashSet<d_2.d_3> _indicesPremiumStatus = new HashSet<d_2.d_3>(0);
        final d_2 _infoPremiumStatus = new d_2("premium_status", _columnsPremiumStatus, _foreignKeysPremiumStatus, _indicesPremiumStatus);
        final d_2 _existingPremiumStatus = d_2.a(db, "premium_status");
        if (! _infoPremiumStatus.equals(_existingPremiumStatus)) {
          return new v_2.b_2(false, "premium_status(com.lanbetec.mapbook.billingrepo.localdb.PremiumStatus).\n"
                  + " Expected:\n" + _infoPremiumStatus + "\n"
                  + " Found:\n" + _existingPremiumStatus);
        }
        // The result is valid only when all three tables match.
        return new v_2.b_2(true, null);
      }
    }, "48e986aa6b41a3676dd413caab07a110", "90c427e4dda71f6e4ae4df439bb123e6");
    final Context context = configuration.b;
    final String name = configuration.c;
    // A null context is rejected before any open helper is created.
    if (context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final h1.c_2 factory = (h1.c_2) configuration.a;
    return new h1.b_2(context, name, _openCallback, false);
  }

  @Override
  public n_2 c() {
    // There are no shadow tables or views, so both maps stay empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names must stay in step with the CREATE TABLE statements above.
    return new n_2(this, _shadowTablesMap, _viewTables, "AugmentedSkuDetails","purchase_table","premium_status");
  }

  @Override
  public Map<Class<?>, List<Class<?>>> e() {
    // Each DAO maps to an empty list because none of them needs a type converter.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AugmentedSkuDetailsDao.class, Collections.emptyList());
    _typeConvertersMap.put(PurchaseDao.class, Collections.emptyList());
    _typeConvertersMap.put(PremiumStatusDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public PurchaseDao purchaseDao() {
    // Each DAO is created lazily, at most once, with the same double-checked pattern. Later calls
    // skip the lock through the volatile field.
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
