package com.lanbetec.mapbook;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.android.billingclient.api.BillingClientImpl;
import com.google.android.gms.ads.AdLoader;
import com.lanbetec.mapbook.billingrepo.localdb.LocalBillingDb;
import com.lanbetec.mapbook.views.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import app.billing.BillingRepository;
import app.gallery.viewmodel.MainViewModel;

/** What every test of the app needs: a new process, and waiting for the app's background work. */
public final class TestApp {

    /**
     * The billing repository, its database, the store, the ad server and the storage permission
     * are process-wide: each test starts without them.
     */
    public static void newProcess() throws Exception {
        // Denied first, so a test that needs the permission grants it itself.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The repository singleton has no reset; clearing its "instance" field by reflection makes
        // the next getInstance build a new one. The field name must match.
        Field instance = BillingRepository.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Closed before being dropped, so its connection does not carry into the next test.
        if (LocalBillingDb.instance != null) {
            LocalBillingDb.instance.close();
        }
        LocalBillingDb.instance = null;
        // With no arguments these empty the test store's products and purchases.
        BillingClientImpl.setProducts();
        BillingClientImpl.setPurchases();
        AdLoader.testAds.clear();
    }

    /** Runs the main looper, letting background threads work, until done holds (at most 10 s). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of 10 ms, about 10 s: each drains the main looper, then sleeps so
        // other threads run. On timeout the assert below fails.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Starts the app with intent (null: a plain launch) and, once the first load has ended, leaves
     * the loading screen for the gallery.
     */
    public static MainActivity startAtGallery(Intent intent) throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        MainViewModel viewModel = new ViewModelProvider(activity).get(MainViewModel.class);
        NavController navController = Navigation.findNavController(activity, R.id.nav_host_fragment);
        // Markers turning non-null marks the end of the first load.
        await(() -> viewModel.getMarkers().getValue() != null);
        // The app may already have left the loading screen by itself; navigating then would fail.
        if (navController.getCurrentDestination().getId() == R.id.loading_screen) {
            navController.navigate(R.id.action_loading_screen_to_gallery_screen);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The screen that the activity's navigation host shows. */
    public static Fragment screen(FragmentActivity activity) {
        // The host's primary navigation fragment is the shown screen; null when there is none.
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }
}
