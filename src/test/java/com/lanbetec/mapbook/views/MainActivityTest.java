/*
 * Robolectric tests of how the main activity starts with and without the storage permission. Each
 * test starts from a fresh process with one photo in a temporary folder, then builds the activity,
 * which must first show the loading screen. answerPermissionRequest presses the grant button,
 * checks which permission was asked for, and feeds back a granted or denied answer. The tests then
 * check where the app goes: the grant screen, the gallery, or the system settings for the app.
 */
package com.lanbetec.mapbook.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.lanbetec.mapbook.MapbookApplication;
import com.lanbetec.mapbook.R;
import com.lanbetec.mapbook.TestApp;
import com.lanbetec.mapbook.TestPhotos;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import ads.AdsCore;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit makes a new folder for each test and deletes it afterwards, so each test gets its own
     * photo store.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private MainActivity activity;
    private NavController navController;

    @Before
    public void newProcess() throws Exception {
        TestApp.newProcess();
        // One photo is added so that a granted permission leads to a gallery with something to
        // load.
        new TestPhotos(tmp.getRoot()).add("Trip", "paris.jpg", 1_600_000_000_000L, 48.85, 2.35);
    }

    private void start(Intent intent) throws Exception {
        // setup() runs the activity through create, start and resume, so the nav host exists
        // before it is looked up.
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        navController = Navigation.findNavController(activity, R.id.nav_host_fragment);
        // Every test depends on this starting point, so it is checked here once for all of them.
        assertEquals(R.id.loading_screen, navController.getCurrentDestination().getId());
    }

    /** Answers the storage permission request that the grant button started. */
    private void answerPermissionRequest(int result) {
        activity.findViewById(R.id.button_grant_access).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // The started activity is taken off the queue so that a later getNextStartedActivity
        // returns what the app starts next, such as the settings screen.
        shadowOf(activity).getNextStartedActivity(); // the system's permission screen
        if (result == PackageManager.PERMISSION_GRANTED) {
            // The shadow application is changed only on a grant, so after a denial any permission
            // check the app makes still finds the permission missing.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        // The result array has one entry, matching the single permission that was requested.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
    }

    @Test
    public void withoutTheStoragePermissionTheAppStartsOnTheGrantScreenKeepingAHandedOverImage() throws Exception {
        Uri image = Uri.parse("content://media/external/images/media/7");
        start(new Intent(Intent.ACTION_VIEW).setDataAndType(image, "image/jpeg"));

        assertTrue(RuntimeEnvironment.getApplication() instanceof MapbookApplication);
        assertTrue(AdsCore.instance.initialized);
        // The handed-over image URI is kept even though the app cannot yet read storage.
        assertEquals(image, activity.getIntentImageUri());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_grant_access).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.grant_access_text).getVisibility());
    }

    @Test
    public void grantingTheStoragePermissionLeadsToTheGallery() throws Exception {
        start(new Intent(Intent.ACTION_MAIN));

        answerPermissionRequest(PackageManager.PERMISSION_GRANTED);

        // The move to the gallery does not happen at once, so the test waits for it and does not
        // assert straight away.
        TestApp.await(() -> navController.getCurrentDestination().getId() == R.id.gallery_screen);
    }

    @Test
    public void aPermissionRefusedForGoodOffersTheAppsSystemSettings() throws Exception {
        start(new Intent(Intent.ACTION_MAIN));

        answerPermissionRequest(PackageManager.PERMISSION_DENIED);
        // The dialog appears only after the denial has been handled, so the test waits for it to
        // show.
        TestApp.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Running the main looper lets the work posted by the button click finish before the
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals(Uri.parse("package:com.lanbetec.mapbook"), settings.getData());
        // Going to the settings does not move navigation away from the loading screen.
        assertEquals(R.id.loading_screen, navController.getCurrentDestination().getId());
    }
}
