/*
 * Robolectric tests of the map screen that is opened from a selected photo. Each test starts a
 * fresh process with three photos, one day apart: paris newest, then london, then nowhere, which
 * has no coordinates. The assertions expect them newest first, so paris is at pager index 0 and
 * nowhere at index 2. start grants the storage permission, builds the activity and waits until the
 * view model has loaded the expected number of images. open selects an image by name, sets map
 * type 1 and zoom 12, navigates, and waits until the fragment is resumed and attached. After that,
 * tests work on its binding views, its map delegate and its sheet behaviour, and use idleUntil for
 * every asynchronous result.
 */
package com.lanbetec.mapbook.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.preference.PreferenceManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.lanbetec.mapbook.R;
import com.lanbetec.mapbook.TestApp;
import com.lanbetec.mapbook.TestPhotos;
import com.ortiz.touchview.TouchImageView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.gallery.viewmodel.MainViewModel;
import mapsdelegates.GoogleMapDelegate;
import model.ImageItem;

@RunWith(RobolectricTestRunner.class)
public class MapsFragmentTest {
    /**
     * Milliseconds in a day: 24 × 3600 × 1000 = 86,400,000. The long literal makes every
     * multiplication with DAY run in long.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The files are kept so tests can delete them before loading, or check afterwards whether a
     * delete reached the disk.
     */
    private File paris;
    private File london;
    private File nowhere;
    private MainActivity activity;
    private MainViewModel viewModel;

    @Before
    public void newProcessWithPhotos() throws Exception {
        TestApp.newProcess();
        TestPhotos photos = new TestPhotos(tmp.newFolder("store"));
        long start = 1_600_000_000_000L;
        paris = photos.add("Trips", "paris.jpg", start + 3 * DAY, 48.8584, 2.2945);
        london = photos.add("Trips", "london.jpg", start + 2 * DAY, 51.5007, -0.1246);
        // Null coordinates give a photo without GPS data.
        nowhere = photos.add("Trips", "nowhere.jpg", start + DAY, null, null);
    }

    /**
     * Polls the condition for up to 10 seconds of wall-clock time. Each round moves the main
     * looper's clock on by 20 ms, so posted and delayed tasks run, and then sleeps 5 ms of real
     * time so background threads can progress. On timeout it fails with the text of what.
     */
    private static void idleUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(5);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Starts the app with the storage permission and waits until the images are loaded. */
    private void start(int count) throws InterruptedException {
        // The permission is granted before the activity is built, so startup sees storage as
        // readable.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The model is scoped to the activity, so it is the same instance each time within this
        // activity.
        viewModel = new ViewModelProvider(activity).get(MainViewModel.class);
        // the markers follow the last of the first load's image lists
        idleUntil("images", () -> viewModel.getMarkers().getValue() != null && viewModel.images.getValue().size() == count);
    }

    private MapsFragment openMap(String name) throws InterruptedException {
        // 3 means all three photos from the setup.
        start(3);
        return open(name);
    }

    /** Selects the image named name and opens the map screen, as the gallery does. */
    private MapsFragment open(String name) throws InterruptedException {
        // Every image with a matching name is selected in turn, so with duplicate names the last
        // one stays selected. With no match, nothing is selected.
        for (ImageItem image : viewModel.images.getValue()) {
            if (image.name.equals(name)) {
                viewModel.selectImage(image);
            }
        }
        // These values are what the tests later read back from the map delegate: type 1 and zoom
        // 12.
        viewModel.setMapType(1);
        viewModel.setMapLevelZoom(12f);
        navController().navigate(R.id.map_screen);
        // The map screen counts as open only once the fragment is resumed, its map exists and its
        // view is attached to a parent.
        idleUntil("map screen", () -> fragment() != null && fragment().isResumed() && fragment().map != null
                && fragment().getView().getParent() != null);
        return fragment();
    }

    private NavController navController() {
        return Navigation.findNavController(activity, R.id.nav_host_fragment);
    }

    private MapsFragment fragment() {
        Object shown = TestApp.screen(activity);
        // Returns null while some other screen is shown, which lets the wait conditions poll
        // safely during navigation.
        return shown instanceof MapsFragment ? (MapsFragment) shown : null;
    }

    private ImageItem selected() {
        return viewModel.selectedImage.getValue();
    }

    @Test
    public void opensAPhotoWithGpsWithOneMarkerAtItsPosition() throws Exception {
        // commit() writes synchronously, so the preference is in place before the map screen
        // opens.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(RuntimeEnvironment.getApplication().getString(R.string.sp_mapTheme_key), "-2").commit();
        MapsFragment fragment = openMap("paris.jpg");
        GoogleMapDelegate map = fragment.map.delegate;

        // The marker is added asynchronously after the map is ready.
        idleUntil("marker", () -> map.markers.size() == 1);
        assertEquals(48.8584, map.markers.get(0).position.latitude, 1e-4);
        assertEquals(2.2945, map.markers.get(0).position.longitude, 1e-4);
        assertEquals(12f, map.cameraPosition.zoom, 0f);
        // The camera is centred on the marker at the zoom taken from the view model.
        assertEquals(map.markers.get(0).position, map.cameraPosition.target);
        // The pager and the thumbnail strip hold all three images, with the selected paris photo
        // at index 0.
        assertEquals(3, fragment.binding.viewPager.getAdapter().getCount());
        assertEquals(0, fragment.binding.viewPager.getCurrentItem());
        assertEquals(3, fragment.binding.recyclerView.getAdapter().getItemCount());
        // the night style, as the map theme preference says
        assertTrue(map.mapStyle.json.contains("#242f3e"));
    }

    @Test
    public void aPhotoThatCannotBeReadStillOpensTheMapScreen() throws Exception {
        start(3);
        // The file is removed after loading, so the list still holds paris but its image can no
        // longer be read.
        assertTrue(paris.delete());

        MapsFragment fragment = open("paris.jpg");

        assertTrue(fragment.isResumed());
        assertEquals(0, fragment.binding.viewPager.getCurrentItem());
    }

    @Test
    public void aZoomedPhotoLocksTheSheet() throws Exception {
        MapsFragment fragment = openMap("paris.jpg");
        // Pager pages are tagged with their image id, which is how the selected photo's page is
        // found.
        TouchImageView page = fragment.binding.viewPager.findViewWithTag(selected().id);

        // With j set to 2, a drag of 20 px from (10, 10) to (30, 10), spread over 10 ms, must
        // leave the sheet unable to be dragged.
        page.j = 2f;
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 30, 10, 0));
        assertFalse(fragment.sheetBehavior.mayDrag);
    }

    @Test
    public void pagingToTheNextPhotoMovesTheMarkerAndTheStrip() throws Exception {
        MapsFragment fragment = openMap("paris.jpg");
        GoogleMapDelegate map = fragment.map.delegate;
        idleUntil("marker", () -> map.markers.size() == 1);

        // Index 1 is london in newest-first order.
        fragment.binding.viewPager.setCurrentItem(1);

        idleUntil("london selected", () -> selected().name.equals("london.jpg"));
        // A latitude above 51 tells london (51.50) apart from paris (48.86).
        idleUntil("marker moved", () -> map.markers.size() == 1 && map.markers.get(0).position.latitude > 51);
        // The strip must both record position 1 and actually scroll, so its offset has to be above
        // zero.
        idleUntil("strip at london", () -> fragment.thumbnailPosition == 1
                && fragment.binding.recyclerView.computeHorizontalScrollOffset() > 0);

        // a thumbnail tapped moves the pager and the marker back
        fragment.binding.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        // A latitude below 49 means the marker is back at paris.
        idleUntil("paris selected", () -> selected().name.equals("paris.jpg")
                && fragment.binding.viewPager.getCurrentItem() == 0 && map.markers.get(0).position.latitude < 49);
    }

    @Test
    public void aPhotoWithoutGpsHasNoMarkerAndShowsTheMessage() throws Exception {
        MapsFragment fragment = openMap("nowhere.jpg");
        idleUntil("message", () -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(activity.getString(R.string.maps_no_gps_coordinates), ShadowToast.getTextOfLatestToast());
        assertTrue(fragment.map.delegate.markers.isEmpty());
        // nowhere is the oldest photo, so it sits at index 2.
        assertEquals(2, fragment.binding.viewPager.getCurrentItem());
    }

    @Test
    public void mapTypeButtonSwitchesBetweenNormalAndSatellite() throws Exception {
        MapsFragment fragment = openMap("paris.jpg");
        GoogleMapDelegate map = fragment.map.delegate;
        // Type 1 comes from what open put in the view model.
        assertEquals(1, map.mapType);

        fragment.binding.mapTypeButton.performClick();
        idleUntil("satellite", () -> map.mapType == 4);
        // The switch is stored in the view model as well as applied to the map.
        assertEquals(Integer.valueOf(4), viewModel.mapType.getValue());

        fragment.binding.mapTypeButton.performClick();
        idleUntil("normal", () -> map.mapType == 1);
    }

    @Test
    public void deletingAPhotoRemovesItFromTheStoreAndThePager() throws Exception {
        // london is the middle photo, at index 1.
        MapsFragment fragment = openMap("london.jpg");

        fragment.binding.deleteButton.performClick();

        idleUntil("file deleted", () -> !london.exists());
        idleUntil("pager follows", () -> fragment.binding.viewPager.getAdapter().getCount() == 2
                && fragment.binding.recyclerView.getAdapter().getItemCount() == 2);
        // Only the selected photo's file is removed. The other two stay on disk.
        assertTrue(paris.exists());
        assertTrue(nowhere.exists());
        // the photo that took its place is selected
        idleUntil("next photo selected", () -> selected().name.equals("nowhere.jpg"));
    }

    @Test
    public void deletingTheLastPhotoLeavesTheEmptyScreen() throws Exception {
        // Both files are deleted before startup, so the first load finds only nowhere, which is
        // why start is told 1.
        assertTrue(paris.delete() && london.delete());
        start(1);
        MapsFragment fragment = open("nowhere.jpg");

        fragment.binding.deleteButton.performClick();

        idleUntil("empty", () -> fragment.binding.emptyText.getVisibility() == View.VISIBLE);
        assertFalse(nowhere.exists());
        // With no images left, the pager is hidden, both actions are disabled and the sheet is
        // locked.
        assertEquals(View.GONE, fragment.binding.viewPager.getVisibility());
        assertFalse(fragment.binding.deleteButton.isEnabled());
        assertFalse(fragment.binding.shareButton.isEnabled());
        assertFalse(fragment.sheetBehavior.mayDrag);
    }

    @Test
    public void deletingATemporaryImageDropsOnlyIt() throws Exception {
        start(3);
        // an image handed over by another app, outside the store
        File opened = new File(tmp.getRoot(), "opened.jpg");
        // Writes a real 8 × 6 JPEG outside the store, so the image can be decoded.
        try (FileOutputStream out = new FileOutputStream(opened)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Id 0 tells this image apart: the store images are checked below to have non-zero ids.
        ImageItem temporary = new ImageItem(0L, activity.getString(R.string.tempImage), new Date(), "", 0L, "",
                Uri.fromFile(opened), null, null, false);
        // Prepending makes four images, with the temporary one first.
        viewModel.prependImage(temporary);
        MapsFragment fragment = open(activity.getString(R.string.tempImage));
        assertEquals(4, fragment.binding.viewPager.getAdapter().getCount());

        fragment.binding.deleteButton.performClick();
        // The delete dialog is shown through the main looper, so the looper is run before the
        // dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.delete_temp_body),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        idleUntil("temporary image dropped", () -> fragment.binding.viewPager.getAdapter().getCount() == 3);
        List<ImageItem> images = viewModel.images.getValue();
        assertEquals(3, images.size());
        for (ImageItem image : images) {
            // Only the id-0 image was dropped from the list.
            assertNotEquals(0L, image.id);
        }
        // The handed-over file stays on disk, and so do all three store photos.
        assertTrue(opened.exists() && paris.exists() && london.exists() && nowhere.exists());
    }

    @Test
    public void shareSendsThePhoto() throws Exception {
        MapsFragment fragment = openMap("london.jpg");
        Uri uri = selected().uri;

        // Sharing first shows a popup list. Its first entry is the one that sends the photo.
        fragment.binding.shareButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = findList(popup.getContentView());
        // The item view is built from the adapter, because performItemClick needs a view for
        // position 0.
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent, which carries the selected photo's URI as its
        // stream.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /**
     * Depth-first search that returns the first ListView found, checking a view before its
     * children, or null if there is none. The popup's list may be nested inside other layouts.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    @Test
    public void backButtonLowersTheExpandedSheetElseLeavesTheMap() throws Exception {
        MapsFragment fragment = openMap("paris.jpg");
        // Expanding the sheet sets up the first of the two back-button cases.
        fragment.sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        idleUntil("expanded", () -> fragment.sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED);

        // The first press only lowers the sheet to half-expanded and keeps the map screen. The
        // second press leaves the map.
        fragment.binding.backButton.performClick();
        idleUntil("half expanded", () -> fragment.sheetBehavior.getState() == BottomSheetBehavior.STATE_HALF_EXPANDED);
        assertEquals(R.id.map_screen, navController().getCurrentDestination().getId());

        fragment.binding.backButton.performClick();
        idleUntil("left the map", () -> navController().getCurrentDestination().getId() != R.id.map_screen);
    }
}
