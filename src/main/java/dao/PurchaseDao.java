/*
 * Stores billing purchases: the public insert wraps each Purchase in a CachedPurchase and passes
 * it to the single-row insert, all within one transaction.
 */
package dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Transaction;

import com.android.billingclient.api.Purchase;
import com.lanbetec.mapbook.billingrepo.localdb.CachedPurchase;

@Dao
public abstract class PurchaseDao {
    @Insert
    abstract void insert(CachedPurchase purchase);

    /** Keeps the purchases, all or none. */
    @Transaction
    public void insert(Purchase... purchases) {
        for (Purchase purchase : purchases) {
            insert(new CachedPurchase(purchase));
        }
    }
}
