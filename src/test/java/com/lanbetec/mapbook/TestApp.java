package com.lanbetec.mapbook;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClientImpl;
import com.google.android.gms.ads.AdLoader;
import com.lanbetec.mapbook.billingrepo.localdb.LocalBillingDb;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import app.billing.BillingRepository;

/** What every test of the app needs: a new process, and waiting for the app's background work. */
public final class TestApp {

    /** The billing repository, its database, the store and the ad server are process-wide: each test starts without them. */
    public static void newProcess() throws Exception {
        Field instance = BillingRepository.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        LocalBillingDb.instance = null;
        BillingClientImpl.setProducts();
        BillingClientImpl.setPurchases();
        AdLoader.testAds.clear();
    }

    /** Runs the main looper, letting background threads work, until done holds (at most 5 s). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
