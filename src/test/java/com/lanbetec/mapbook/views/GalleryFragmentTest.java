/*
 * Exercises the gallery screen under Robolectric. Each test seeds photos, store products and
 * native ads into process-wide test hooks, starts the app at the gallery and waits for the view
 * model's lists to reach the adapters. sections, folders and adRow turn the laid-out rows into
 * short strings, so each assertion compares text. The tests cover the photos and folders tabs,
 * choosing a folder, the empty state, opening the map, the toolbar menu, the premium dialog, and a
 * free user's ad rows and prompt. The tall screen qualifier keeps enough rows laid out to exist as
 * children.
 */
package com.lanbetec.mapbook.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClientImpl;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.nativead.NativeAd;
import com.lanbetec.mapbook.R;
import com.lanbetec.mapbook.TestApp;
import com.lanbetec.mapbook.TestPhotos;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import app.gallery.viewmodel.MainViewModel;
import gallery.GalleryAdapter;
import model.FolderItem;
import model.ImageItem;
import r4.NativeImage;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class GalleryFragmentTest {
    /**
     * Newest first: KITCHEN, GARDEN, ROME, PARIS. ROME is 3,600,000 ms (one hour) after PARIS and
     * the tests expect both in one section. GARDEN is 100,000,000 ms (about 28 hours) after PARIS,
     * so it always falls on another day.
     */
    private static final long KITCHEN = 1_601_550_000_000L; // 2020-10-01
    private static final long GARDEN = 1_600_100_000_000L; // 2020-09-14
    private static final long ROME = 1_600_003_600_000L; // 2020-09-13
    private static final long PARIS = 1_600_000_000_000L; // 2020-09-13

    /**
     * Gives each test an empty root that is deleted afterwards, so photos never carry over between
     * tests.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private TestPhotos photos;
    private MainActivity activity;
    private MainViewModel viewModel;
    private NavController navController;

    /**
     * newProcess runs first because it denies the storage permission, which is granted again only
     * after the provider is registered.
     */
    @Before
    public void newProcess() throws Exception {
        TestApp.newProcess();
        photos = new TestPhotos(tmp.getRoot());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Four photos in two folders, and one native ad for the free user's ad row. */
    private void addPhotos() throws Exception {
        // newProcess cleared AdLoader.testAds, so each test queues its own ads; with one queued
        // ad, the tests expect one ad row.
        AdLoader.testAds.add(new NativeAd("Maps Pro", "Offline maps", "Install", null, "Maps Inc.", null));
        photos.add("Trip", "paris.jpg", PARIS, 48.85, 2.35);
        photos.add("Trip", "rome.jpg", ROME, 41.9, 12.5);
        // A null latitude writes no GPS tag, so no photo in Home has a position.
        photos.add("Home", "garden.jpg", GARDEN, null, null);
        photos.add("Home", "kitchen.jpg", KITCHEN, null, null);
    }

    /** Starts the app and, once the images are loaded, shows the gallery with its lists. */
    private GalleryFragment openGallery() throws Exception {
        activity = TestApp.startAtGallery(null);
        viewModel = new ViewModelProvider(activity).get(MainViewModel.class);
        navController = Navigation.findNavController(activity, R.id.nav_host_fragment);
        // Waits until the navigation host's current screen is the gallery and is resumed.
        TestApp.await(() -> gallery() != null && gallery().isResumed());
        GalleryFragment gallery = gallery();
        // Waits until both merged lists exist and the photos adapter holds as many items as
        // sectionMerger, so the grid reflects the latest list before a test reads it.
        TestApp.await(() -> viewModel.sectionMerger.getValue() != null && viewModel.getFolderMerger().getValue() != null
                && gallery.binding.photosGrid.getAdapter().getItemCount() == viewModel.sectionMerger.getValue().size());
        return gallery;
    }

    private GalleryFragment gallery() {
        Fragment fragment = TestApp.screen(activity);
        return fragment instanceof GalleryFragment ? (GalleryFragment) fragment : null;
    }

    /** The shown sections: "date: photo names", a photo without GPS marked "(no GPS)"; ad rows as "ad". */
    private static List<String> sections(RecyclerView grid) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View row = grid.getChildAt(i);
            // Ad rows have no section_rv, which is how this loop tells them apart from sections.
            RecyclerView sectionPhotos = row.findViewById(R.id.section_rv);
            if (sectionPhotos == null) {
                rows.add("ad");
                continue;
            }
            StringBuilder text = new StringBuilder(((TextView) row.findViewById(R.id.section_text)).getText() + ":");
            for (int j = 0; j < sectionPhotos.getChildCount(); j++) {
                View photo = sectionPhotos.getChildAt(j);
                // The test reads each photo's ImageItem from its view's tag.
                ImageItem item = (ImageItem) photo.getTag();
                text.append(" ").append(item.name);
                // A visible photo_gps_icon is read as the photo having no GPS, so kitchen.jpg
                // appears as "kitchen.jpg (no GPS)".
                if (photo.findViewById(R.id.photo_gps_icon).getVisibility() == View.VISIBLE) {
                    text.append(" (no GPS)");
                }
            }
            rows.add(text.toString());
        }
        return rows;
    }

    /** The shown folders: "name count", a folder without any GPS photo marked "(no GPS)". */
    private static List<String> folders(RecyclerView grid) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View row = grid.getChildAt(i);
            String text = ((TextView) row.findViewById(R.id.folder_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.folder_count)).getText();
            if (row.findViewById(R.id.no_gps_icon).getVisibility() == View.VISIBLE) {
                text += " (no GPS)";
            }
            rows.add(text);
        }
        return rows;
    }

    /**
     * Expected headers use the default date format of the JVM's locale and time zone, so they
     * match whatever that setup renders.
     */
    private static String day(long millis) {
        return DateFormat.getDateInstance().format(new Date(millis));
    }

    @Test
    public void photosTabShowsDatedSectionsWithAdRowsAndNoGpsMarks() throws Exception {
        addPhotos();
        GalleryFragment gallery = openGallery();
        RecyclerView photosGrid = gallery.binding.photosGrid;
        // Four rows means three sections plus one ad row. The last row not ending in ":" means its
        // photos are laid out too.
        TestApp.await(() -> sections(photosGrid).size() == 4 && !sections(photosGrid).get(3).endsWith(":"));

        // Sections run newest first with the ad after the first one. Within the PARIS day,
        // rome.jpg comes before paris.jpg because it was taken an hour later.
        assertEquals(Arrays.asList(
                day(KITCHEN) + ": kitchen.jpg (no GPS)",
                "ad",
                day(GARDEN) + ": garden.jpg (no GPS)",
                day(PARIS) + ": rome.jpg paris.jpg"), sections(photosGrid));
        // Position 0 is the KITCHEN section, whose month and year are expected in the popup text.
        assertEquals("Oct 2020", ((GalleryAdapter) photosGrid.getAdapter()).getPopupText(0));
        assertEquals("All images", gallery.binding.toolbar.getTitle().toString());
        assertEquals(View.GONE, gallery.binding.emptyListText.getVisibility());
    }

    @Test
    public void foldersTabShowsAllImagesFirstThenEachFolderWithItsCount() throws Exception {
        addPhotos();
        GalleryFragment gallery = openGallery();

        gallery.binding.tabLayout.getTabAt(1).select();
        RecyclerView foldersGrid = gallery.binding.foldersGrid;
        // Three rows: All images followed by the two folders.
        TestApp.await(() -> foldersGrid.getVisibility() == View.VISIBLE && foldersGrid.getChildCount() == 3);

        // "All images 4" counts every photo; Home is marked because neither of its photos has GPS,
        // while Trip has two that do.
        assertEquals(Arrays.asList("All images 4", "Home 2 (no GPS)", "Trip 2"), folders(foldersGrid));
        assertEquals(View.GONE, gallery.binding.photosGrid.getVisibility());
        assertEquals("Mapbook", gallery.binding.toolbar.getTitle().toString());
    }

    @Test
    public void aChosenFolderFiltersThePhotosTitlesThemAndIsRemembered() throws Exception {
        addPhotos();
        GalleryFragment gallery = openGallery();
        gallery.binding.tabLayout.getTabAt(1).select();
        RecyclerView foldersGrid = gallery.binding.foldersGrid;
        TestApp.await(() -> foldersGrid.getChildCount() == 3);

        // Child 0 is All images, so child 1 is Home.
        foldersGrid.getChildAt(1).performClick();
        RecyclerView photosGrid = gallery.binding.photosGrid;
        // Home gives three rows: two sections with the ad row between them.
        TestApp.await(() -> photosGrid.getVisibility() == View.VISIBLE && sections(photosGrid).size() == 3
                && !sections(photosGrid).get(2).endsWith(":"));

        assertEquals(Arrays.asList(day(KITCHEN) + ": kitchen.jpg (no GPS)", "ad", day(GARDEN) + ": garden.jpg (no GPS)"),
                sections(photosGrid));
        assertEquals("Home", gallery.binding.toolbar.getTitle().toString());
        // Choosing a folder switches back to the first tab, position 0.
        assertEquals(0, gallery.binding.tabLayout.getSelectedTabPosition());
        // A second MainViewModel built from the application reads the same folder, which shows the
        // choice is kept beyond this view model.
        FolderItem next = new MainViewModel(RuntimeEnvironment.getApplication()).selectedFolder.getValue();
        assertEquals("Home", next.name);
        assertEquals(viewModel.selectedFolder.getValue().id, next.id);
    }

    @Test
    public void anEmptyGalleryShowsTheEmptyListTextOnBothTabs() throws Exception {
        // No photos are added here, so the provider's root is empty.
        GalleryFragment gallery = openGallery();
        TextView empty = gallery.binding.emptyListText;
        TestApp.await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("No photos", empty.getText().toString());

        gallery.binding.tabLayout.getTabAt(1).select();
        TestApp.await(() -> gallery.binding.foldersGrid.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void aTappedPhotoIsSelectedAndOpensTheMapScreen() throws Exception {
        addPhotos();
        GalleryFragment gallery = openGallery();
        // the map screen itself is not under test: a plain fragment stands in its place
        ((FragmentNavigator.Destination) navController.getGraph().findNode(R.id.map_screen)).setClassName(Fragment.class.getName());
        RecyclerView photosGrid = gallery.binding.photosGrid;
        TestApp.await(() -> sections(photosGrid).size() == 4 && !sections(photosGrid).get(3).endsWith(":"));

        // Row 3 is the PARIS day section, and its child 0 is rome.jpg, the later photo of that
        // day.
        RecyclerView lastSection = photosGrid.getChildAt(3).findViewById(R.id.section_rv);
        lastSection.getChildAt(0).performClick();
        TestApp.await(() -> navController.getCurrentDestination().getId() == R.id.map_screen);

        // The tapped photo must be the view model's selected image once the map screen is current.
        assertEquals("rome.jpg", viewModel.selectedImage.getValue().name);
    }

    @Test
    public void theToolbarSwitchesGpsOnlyExplainsTheScanAndOpensTheSettings() throws Exception {
        addPhotos();
        GalleryFragment gallery = openGallery();
        RecyclerView photosGrid = gallery.binding.photosGrid;

        Menu menu = gallery.binding.toolbar.getMenu();
        // GPS-only starts off, shown by the outline "location off" icon.
        assertEquals(R.drawable.ic_location_off_outline, shadowOf(menu.findItem(R.id.menu_gps).getIcon()).getCreatedFromResId());

        // With GPS-only on, only the Trip photos remain: one section holding both, then an ad row.
        assertTrue(menu.performIdentifierAction(R.id.menu_gps, 0));
        TestApp.await(() -> sections(photosGrid).size() == 2 && !sections(photosGrid).get(0).endsWith(":"));

        assertEquals(Arrays.asList(day(PARIS) + ": rome.jpg paris.jpg", "ad"), sections(photosGrid));
        assertEquals(R.drawable.ic_location_on_outline, shadowOf(menu.findItem(R.id.menu_gps).getIcon()).getCreatedFromResId());
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // The switch is saved in the default shared preferences under sp_gpsOnly_key.
        assertTrue(preferences.getBoolean(activity.getString(R.string.sp_gpsOnly_key), false));

        // The scan item has an action view, so the test clicks that view instead of calling
        // performIdentifierAction.
        menu.findItem(R.id.menu_scan).getActionView().performClick();
        TestApp.await(() -> ShadowDialog.getLatestDialog() != null);
        TextView title = ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals(activity.getString(R.string.scan_message_title), title.getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        assertTrue(menu.performIdentifierAction(R.id.menu_settings, 0));
        TestApp.await(() -> navController.getCurrentDestination().getId() == R.id.settings_screen);
    }

    /**
     * The same product JSON as in BillingRepositoryTest, seeded so the premium dialog has a
     * product to show.
     */
    private static final String PREMIUM = "{\"productId\":\"premium_status\",\"type\":\"inapp\",\"price\":\"2,99 €\","
            + "\"price_amount_micros\":2990000,\"title\":\"Premium (Mapbook)\",\"description\":\"GPS from every photo\"}";

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** A loaded ad row: "headline / body or rating / call to action / advertiser". */
    private static String adRow(View row) {
        // An ad row shows either its body text or its star rating; whichever is visible is read.
        String bodyOrRating = row.findViewById(R.id.ad_body).getVisibility() == View.VISIBLE ? text(row, R.id.ad_body)
                : "rating " + ((RatingBar) row.findViewById(R.id.ad_rating_bar)).getRating();
        // Once an ad has loaded, its loader is expected INVISIBLE.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.ad_loader).getVisibility());
        return text(row, R.id.ad_headline) + " / " + bodyOrRating + " / " + text(row, R.id.ad_cta) + " / "
                + text(row, R.id.ad_advertiser);
    }

    @Test
    public void thePremiumItemOffersTheProductAndOkRunsTheStoresPurchaseFlowWhichEndsUnpaid() throws Exception {
        // The product is seeded before the app starts, so getSku can fill once billing connects.
        BillingClientImpl.setProducts(PREMIUM);
        GalleryFragment gallery = openGallery();
        TestApp.await(() -> viewModel.getSku().getValue() != null && !viewModel.getSku().getValue().isEmpty());

        assertTrue(gallery.binding.toolbar.getMenu().performIdentifierAction(R.id.menu_premium, 0));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        View content = dialog.findViewById(R.id.purchase_title).getRootView();
        // The title, description and price come from the product; the promo price is then checked
        // for the strike-through paint flag.
        assertEquals(Arrays.asList("Premium ", "GPS from every photo", "2,99 €", "4,99 €"), Arrays.asList(
                text(content, R.id.purchase_title), text(content, R.id.purchase_description),
                text(content, R.id.purchase_price), text(content, R.id.purchase_promo_price)));
        TextView promoPrice = content.findViewById(R.id.purchase_promo_price);
        assertTrue((promoPrice.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

        // the stand-in store's purchase flow ends with the user cancelling, which the repository logs
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The end of the purchase flow is seen only in the repository's log, so the test waits for
        // that line.
        TestApp.await(() -> ShadowLog.getLogsForTag("BillingRepository").stream().anyMatch(log -> "User canceled.".equals(log.msg)));
        assertFalse(dialog.isShowing());
        // An unpaid flow leaves gpsAvailable false, and the premium item stays in the menu.
        assertFalse(viewModel.gpsAvailable.getValue());
        assertTrue(gallery.binding.toolbar.getMenu().findItem(R.id.menu_premium).isVisible());
    }

    @Test
    public void withoutProductDetailsThePremiumItemSaysTheStoreCannotBeReached() throws Exception {
        // No product was seeded, since newProcess cleared them, so there is nothing to offer.
        GalleryFragment gallery = openGallery();

        assertTrue(gallery.binding.toolbar.getMenu().performIdentifierAction(R.id.menu_premium, 0));

        assertEquals(activity.getString(R.string.unable_connect), ShadowToast.getTextOfLatestToast());
        // Only the toast appears; no dialog was ever opened.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * The taller screen lets all five rows, including the second ad after the long section, be
     * laid out.
     */
    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void aFreeUsersLongListShowsTheLoadedAdsBetweenItsSections() throws Exception {
        ColorDrawable icon = new ColorDrawable(Color.BLUE);
        // The first ad has an icon and body text; the second has no icon and a 4.5 rating.
        AdLoader.testAds.add(new NativeAd("Maps Pro", "Offline maps", "Install", new NativeImage(icon), "Maps Inc.", null));
        AdLoader.testAds.add(new NativeAd("Photo Print", "Prints", "Order", null, "Print Co.", 4.5));
        photos.add("Home", "kitchen.jpg", KITCHEN, null, null);
        // Forty photos spaced 1000 ms apart span 39 s after GARDEN, making one long section.
        for (int i = 0; i < 40; i++) {
            photos.add("Home", "garden" + i + ".jpg", GARDEN + i * 1000L, null, null);
        }
        photos.add("Trip", "paris.jpg", PARIS, 48.85, 2.35);
        GalleryFragment gallery = openGallery();
        RecyclerView photosGrid = gallery.binding.photosGrid;
        // Waits for the overlays, five rows and row 3's ad content to be visible, so both ads have
        // been bound.
        TestApp.await(() -> viewModel.overlays.getValue() != null && sections(photosGrid).size() == 5
                && photosGrid.getChildAt(3).findViewById(R.id.ad_content).getVisibility() == View.VISIBLE);

        List<String> rows = sections(photosGrid);
        // Rows 1 and 3 are ads, placed after the KITCHEN section and after the long garden
        // section.
        assertEquals(Arrays.asList("ad", "ad"), Arrays.asList(rows.get(1), rows.get(3)));
        assertTrue(rows.get(2).startsWith(day(GARDEN) + ": garden"));
        assertEquals("Maps Pro / Offline maps / Install / Maps Inc.", adRow(photosGrid.getChildAt(1)));
        assertEquals(icon, ((ImageView) photosGrid.getChildAt(1).findViewById(R.id.ad_icon)).getDrawable());
        assertEquals("Photo Print / rating 4.5 / Order / Print Co.", adRow(photosGrid.getChildAt(3)));
        // The ad without an icon hides its icon view as GONE.
        assertEquals(View.GONE, photosGrid.getChildAt(3).findViewById(R.id.ad_icon).getVisibility());
        assertEquals(Boolean.FALSE, viewModel.promptDisabled.getValue());
    }

    @Test
    public void withoutAdsTheLoadFailsTheAdRowsGoAndTheNextPromptWaitsTwoMinutes() throws Exception {
        // No ads are queued, so the ad load fails and no ad rows are expected.
        photos.add("Home", "garden.jpg", GARDEN, null, null);
        GalleryFragment gallery = openGallery();
        RecyclerView photosGrid = gallery.binding.photosGrid;
        TestApp.await(() -> viewModel.overlays.getValue() != null && sections(photosGrid).size() == 1);

        assertEquals(Arrays.asList(day(GARDEN) + ": garden.jpg (no GPS)"), sections(photosGrid));
        assertTrue(viewModel.overlays.getValue().isEmpty());
        assertEquals(Boolean.FALSE, viewModel.promptDisabled.getValue());
        // nextPromptDate is expected about two minutes ahead: 110,000 to 120,000 ms from now, with
        // the lower bound allowing for the time spent since it was set.
        long wait = viewModel.nextPromptDate.getValue().getTime() - System.currentTimeMillis();
        assertTrue(wait > 110_000 && wait <= 120_000);

        // a prompt shows "loading ads" until the load ends; its action offers premium
        gallery.showPremiumPrompt();
        View action = null;
        // Runs at most 100 main-looper tasks one at a time, so the test stops as soon as the
        // snackbar's action exists, while the loading text is still shown.
        for (int i = 0; i < 100 && action == null; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            action = activity.findViewById(com.google.android.material.R.id.snackbar_action);
        }
        assertEquals(activity.getString(R.string.loading_ads), text(activity.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text));
        assertEquals(Boolean.TRUE, viewModel.promptDisabled.getValue());
        // With no product loaded, the action's premium offer only shows the unable_connect toast.
        action.performClick();
        assertEquals(activity.getString(R.string.unable_connect), ShadowToast.getTextOfLatestToast());
        // The snackbar is then expected to go away on its own.
        TestApp.await(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) == null);
    }
}
