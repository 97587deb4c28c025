/*
 * Implements PurchaseDao on a RoomDatabase. Each CachedPurchase is converted with
 * PurchaseTypeConverter and inserted, and the varargs insert runs the parent's loop inside one
 * transaction, so a failing row rolls back the whole batch.
 */
package dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.android.billingclient.api.Purchase;
import com.lanbetec.mapbook.billingrepo.localdb.CachedPurchase;
import com.lanbetec.mapbook.billingrepo.localdb.PurchaseTypeConverter;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PurchaseDao_Impl extends PurchaseDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CachedPurchase> __insertionAdapterOfCachedPurchase;

  private final PurchaseTypeConverter __purchaseTypeConverter = new PurchaseTypeConverter();

  public PurchaseDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCachedPurchase = new EntityInsertionAdapter<CachedPurchase>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a conflicting row throw instead of replacing it, and nullif turns an id
        // of 0 into NULL: id 0 is written as NULL, while id 5 is written as 5.
        return "INSERT OR ABORT INTO `purchase_table` (`data`,`id`) VALUES (?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CachedPurchase value) {
        final String _tmp;
        _tmp = __purchaseTypeConverter.toString(value.data);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        stmt.bindLong(2, value.id);
      }
    };
  }

  @Override
  void insert(final CachedPurchase purchase) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCachedPurchase.insert(purchase);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final Purchase... purchases) {
    // With no purchases the loop inserts nothing and an empty transaction commits.
    __db.beginTransaction();
    try {
      PurchaseDao_Impl.super.insert(purchases);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
