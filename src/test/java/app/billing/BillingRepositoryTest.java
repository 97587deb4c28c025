/*
 * Checks under Robolectric that the billing repository turns the store's product JSON into an
 * AugmentedSkuDetails entry, and that a purchase with a wrong signature is neither stored nor
 * grants premium. The store's products and purchases are set through BillingClientImpl's static
 * setters before the repository is created. LiveData is observed while waiting so that it receives
 * values, and the main looper is run to deliver them.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.Purchase;
import com.lanbetec.mapbook.TestApp;
import com.lanbetec.mapbook.billingrepo.localdb.AugmentedSkuDetails;
import com.lanbetec.mapbook.billingrepo.localdb.LocalBillingDb;

import java.util.Collections;
import java.util.List;

import kotlinx.coroutines.Job;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BillingRepositoryTest {
    /**
     * The product JSON the store returns. details.json must equal it character for character, and
     * price_amount_micros 2990000 is 2.99 at 1,000,000 micros per unit.
     */
    private static final String PREMIUM = "{\"productId\":\"premium_status\",\"type\":\"inapp\",\"price\":\"2,99 €\","
            + "\"price_amount_micros\":2990000,\"title\":\"Premium (Mapbook)\",\"description\":\"GPS from every photo\"}";

    // The repository, its database and the store are process-wide: each test starts and ends
    // without them, as a new process does.
    @Before
    @After
    public void newProcess() throws Exception {
        TestApp.newProcess();
    }

    @Test
    public void keepsTheStoreProductAndRefusesAPurchaseWithAWrongSignature() throws Exception {
        // The test expects processPurchases to refuse this purchase: no row in purchase_table, and
        // premium ends false.
        Purchase purchase = new Purchase("{\"productId\":\"premium_status\",\"purchaseToken\":\"t1\",\"purchaseState\":0}",
                "bm90IGEgc2lnbmF0dXJl");
        BillingClientImpl.setProducts(PREMIUM);
        BillingClientImpl.setPurchases(purchase);
        Application application = RuntimeEnvironment.getApplication();

        // Because newProcess cleared the repository's instance field, getInstance builds a fresh
        // repository here.
        BillingRepository repository = BillingRepository.Companion.getInstance(application);
        repository.startBillingConnection();
        LiveData<List<AugmentedSkuDetails>> skuDetails = repository.getSkuDetails();
        LiveData<Boolean> premium = repository.getGpsAvailable();
        // A no-op observer: it only keeps both LiveData observed, so they can receive values while
        // the test waits.
        Observer<Object> observer = value -> { };
        skuDetails.observeForever(observer);
        premium.observeForever(observer);
        // Waits, up to TestApp.await's 10 s, until the product list is non-empty and the premium
        // flag has any value.
        TestApp.await(() -> skuDetails.getValue() != null && !skuDetails.getValue().isEmpty() && premium.getValue() != null);
        skuDetails.removeObserver(observer);

        AugmentedSkuDetails details = skuDetails.getValue().get(0);
        assertEquals("premium_status", details.sku);
        assertEquals("2,99 €", details.price);
        assertEquals(Long.valueOf(2990000), details.priceAmountMicros);
        assertEquals(PREMIUM, details.json);
        assertTrue(details.canPurchase);

        // processPurchases returns a coroutine Job. Waiting for isCompleted and then checking it
        // was not cancelled shows the check ran to its end rather than being aborted.
        Job check = repository.processPurchases(Collections.singleton(purchase));
        TestApp.await(check::isCompleted);
        assertFalse(check.isCancelled());
        // Counts the table's rows directly in the database; zero means the refused purchase was
        // not saved.
        try (Cursor rows = LocalBillingDb.instance.getOpenHelper().getReadableDatabase()
                .query("SELECT COUNT(*) FROM purchase_table")) {
            rows.moveToFirst();
            assertEquals(0, rows.getInt(0));
        }
        // Idling the main looper delivers any pending LiveData update before premium is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(premium.getValue());
        premium.removeObserver(observer);
    }
}
