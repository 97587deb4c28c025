package com.lanbetec.mapbook;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.android.billingclient.api.BillingClientImpl;
import com.google.android.gms.ads.AdLoader;
import com.lanbetec.mapbook.billingrepo.localdb.LocalBillingDb;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import app.billing.BillingRepository;

/** What every test of the app needs: a new process, and waiting for the app's background work. */
public final class TestApp {

    /**
     * The billing repository, its database, the store, the ad server and the storage permission
     * are process-wide: each test starts without them.
     */
    public static void newProcess() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Field instance = BillingRepository.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        if (LocalBillingDb.instance != null) {
            LocalBillingDb.instance.close();
        }
        LocalBillingDb.instance = null;
        BillingClientImpl.setProducts();
        BillingClientImpl.setPurchases();
        AdLoader.testAds.clear();
    }

    /** Runs the main looper, letting background threads work, until done holds (at most 10 s). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
