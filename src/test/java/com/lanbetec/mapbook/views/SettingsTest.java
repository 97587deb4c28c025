/*
 * Tests the settings screen and how its preferences reach the gallery, the night mode and the map.
 * Each test starts a fresh process with paris.jpg, which has coordinates, and garden.jpg, which
 * has none. openGallery starts the activity and waits for the grid; openSettings goes on from
 * there through the toolbar menu. Preferences are changed through their widgets or written to the
 * default shared preferences before the gallery opens, and each effect is awaited rather than read
 * at once.
 */
package com.lanbetec.mapbook.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreferenceCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbetec.mapbook.R;
import com.lanbetec.mapbook.TestApp;
import com.lanbetec.mapbook.TestPhotos;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.gallery.viewmodel.MainViewModel;
import mapsdelegates.GoogleMapDelegate;
import model.ImageItem;
import model.ImageSection;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * The Robolectric application, used for preference key strings and shared preferences.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private MainActivity activity;
    private MainViewModel viewModel;
    private NavController navController;

    @Before
    public void newProcess() throws Exception {
        TestApp.newProcess();
        // Unlike OpenWithTest, the photos go straight into tmp's root.
        TestPhotos photos = new TestPhotos(tmp.getRoot());
        photos.add("Trip", "paris.jpg", 1_600_000_000_000L, 48.85, 2.35);
        photos.add("Home", "garden.jpg", 1_600_100_000_000L, null, null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void systemNightMode() {
        // The default night mode is static state that outlives the activity; resetting it after
        // each test keeps the MODE_NIGHT_YES set by aChangedThemeModeChangesTheNightModeAtOnce out
        // of later tests.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    private GalleryFragment openGallery() throws Exception {
        // A null intent starts the activity as from the launcher, with nothing handed over.
        activity = TestApp.startAtGallery(null);
        viewModel = new ViewModelProvider(activity).get(MainViewModel.class);
        navController = Navigation.findNavController(activity, R.id.nav_host_fragment);
        // Ready means the gallery fragment is resumed and its grid has laid out at least one row.
        TestApp.await(() -> current() instanceof GalleryFragment && current().isResumed()
                && ((GalleryFragment) current()).binding.photosGrid.getChildCount() > 0);
        return (GalleryFragment) current();
    }

    private PreferenceScreen openSettings() throws Exception {
        GalleryFragment gallery = openGallery();
        // performIdentifierAction returns false when nothing handles that id, so the test fails
        // here instead of at the wait below.
        assertTrue(gallery.binding.toolbar.getMenu().performIdentifierAction(R.id.menu_settings, 0));
        // The preference list is a child fragment that may not be attached or have its screen yet,
        // hence the null checks.
        TestApp.await(() -> current() instanceof SettingsFragment && current().isResumed()
                && settingsList() != null && settingsList().getPreferenceScreen() != null);
        return settingsList().getPreferenceScreen();
    }

    private Fragment current() {
        return TestApp.screen(activity);
    }

    private SettingsPreferenceFragment settingsList() {
        return (SettingsPreferenceFragment) current().getChildFragmentManager().findFragmentById(R.id.settings);
    }

    private List<String> shownPhotos() {
        List<String> names = new ArrayList<>();
        // Sections are flattened in order into image names, which is the order the gallery shows
        // them in.
        for (ImageSection section : viewModel.sectionMerger.getValue()) {
            section.items.forEach(image -> names.add(image.name));
        }
        return names;
    }

    @Test
    public void theSettingsScreenListsThePreferencesTheAppReads() throws Exception {
        PreferenceScreen screen = openSettings();

        List<String> keys = new ArrayList<>();
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            keys.add(screen.getPreference(i).getKey());
        }
        // The keys must appear in exactly this order at the screen's top level.
        assertEquals(List.of("sp_themeMode", "sp_mapTheme", "sp_gpsOnly", "sp_lastFolder", "sp_mapZoom",
                "sp_mapSatelliteView", "sp_show_message_candidate_image", "sp_show_message_no_image"), keys);
        // With nothing stored, the zoom list holds "15".
        assertEquals("15", ((ListPreference) screen.findPreference("sp_mapZoom")).getValue());
    }

    @Test
    public void gpsOnlySwitchedOnHidesThePhotosWithoutGpsFromTheGallery() throws Exception {
        PreferenceScreen screen = openSettings();
        // garden.jpg, which has the later time, comes before paris.jpg.
        assertEquals(List.of("garden.jpg", "paris.jpg"), shownPhotos());

        // One click flips the switch from off to on; navigateUp returns to the gallery, which must
        // then drop garden.jpg because it has no coordinates.
        screen.findPreference(context.getString(R.string.sp_gpsOnly_key)).performClick();
        assertTrue(((SwitchPreferenceCompat) screen.findPreference(context.getString(R.string.sp_gpsOnly_key))).isChecked());
        navController.navigateUp();

        TestApp.await(() -> current() instanceof GalleryFragment && List.of("paris.jpg").equals(shownPhotos()));
    }

    @Test
    public void aChangedThemeModeChangesTheNightModeAtOnce() throws Exception {
        PreferenceScreen screen = openSettings();

        ((ListPreference) screen.findPreference(context.getString(R.string.sp_themeMode_key))).setValue("2");

        // The value "2" equals AppCompatDelegate.MODE_NIGHT_YES, which the default night mode must
        // reach without reopening anything.
        TestApp.await(() -> AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES);
    }

    @Test
    public void theMapOpensWithTheChosenStyleTypeAndZoom() throws Exception {
        // commit writes synchronously, so the values are stored before openGallery starts the
        // activity.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.sp_mapTheme_key), "1")
                .putBoolean(context.getString(R.string.sp_mapSatelliteView_key), true)
                .putString(context.getString(R.string.sp_mapZoom_key), "10").commit();
        GalleryFragment gallery = openGallery();

        RecyclerView photosGrid = gallery.binding.photosGrid;
        // A grid row holding a section has a nested section_rv whose first child is tagged with
        // its ImageItem; rows without one give null and are skipped, and only paris.jpg's
        // thumbnail is clicked.
        for (int i = 0; i < photosGrid.getChildCount(); i++) {
            RecyclerView section = photosGrid.getChildAt(i).findViewById(R.id.section_rv);
            if (section != null && "paris.jpg".equals(((ImageItem) section.getChildAt(0).getTag()).name)) {
                section.getChildAt(0).performClick();
            }
        }
        // A marker on the map shows the map has been set up.
        TestApp.await(() -> current() instanceof MapsFragment && ((MapsFragment) current()).map != null
                && !((MapsFragment) current()).map.delegate.markers.isEmpty());

        GoogleMapDelegate map = ((MapsFragment) current()).map.delegate;
        // 4 is GoogleMap.MAP_TYPE_HYBRID, the type a stored satellite switch yields; the colour
        // must come from the style JSON that theme "1" loads, and the zoom "10" becomes a camera
        // zoom of 10.
        assertEquals(4, map.mapType);
        assertTrue(map.mapStyle.json.contains("#ebe3cd")); // retro
        assertEquals(10f, map.cameraPosition.zoom, 0f);
    }
}
