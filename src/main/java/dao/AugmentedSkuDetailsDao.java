/*
 * Declares queries over the AugmentedSkuDetails table and adds insertOrUpdate, which reads a
 * product's stored canPurchase flag before writing the store's fresh details, so the flag outlives
 * the replace.
 */
package dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.android.billingclient.api.SkuDetails;
import com.lanbetec.mapbook.billingrepo.localdb.AugmentedSkuDetails;

import java.util.List;

@Dao
public abstract class AugmentedSkuDetailsDao {
    @Query("SELECT * FROM AugmentedSkuDetails")
    public abstract LiveData<List<AugmentedSkuDetails>> getSkuDetails();

    @Query("SELECT canPurchase FROM AugmentedSkuDetails WHERE sku = :sku")
    abstract Boolean canPurchase(String sku);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract void insert(AugmentedSkuDetails augmentedSkuDetails);

    @Query("UPDATE AugmentedSkuDetails SET canPurchase = :canPurchase WHERE sku = :sku")
    public abstract void update(String sku, boolean canPurchase);

    /** Keeps the store's details of a product; a product already bought stays unbuyable. */
    @Transaction
    public void insertOrUpdate(SkuDetails skuDetails) {
        Boolean canPurchase = canPurchase(skuDetails.getSku());
        // A missing row gives null and so true, while a stored flag is kept: false stays false
        // even as title or price are refreshed, and the REPLACE policy of insert lets this
        // overwrite a conflicting row.
        insert(new AugmentedSkuDetails(canPurchase == null || canPurchase, skuDetails.getSku(), skuDetails.getType(),
                skuDetails.getPrice(), skuDetails.getPriceAmountMicros(), skuDetails.getTitle(),
                skuDetails.getDescription(), skuDetails.getOriginalJson()));
    }
}
