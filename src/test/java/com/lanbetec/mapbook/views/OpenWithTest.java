/*
 * Tests what happens when another app sends MainActivity an ACTION_VIEW intent for an image. Each
 * test starts a fresh process with two dated photos in a temporary store, hands a URI over through
 * handOver, answers any dialog with dialog, and checks through shownOnMap which photo the map
 * screen opens on. A URI that names a store photo opens at once. A copy elsewhere is matched to a
 * store photo and confirmed in a dialog. An unmatched file becomes a temporary item. The dialog's
 * checkbox is read back through the default shared preferences that showMessage reads.
 */
package com.lanbetec.mapbook.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore.Images.Media;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.preference.PreferenceManager;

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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import app.gallery.viewmodel.MainViewModel;
import model.ImageItem;

/** An image handed over by another app opens on the map screen. */
@RunWith(RobolectricTestRunner.class)
public class OpenWithTest {
    /**
     * Dates taken, in epoch milliseconds; ROME lies 3_600_000 ms, one hour, after PARIS, so
     * rome.jpg is never taken at paris.jpg's time.
     */
    private static final long PARIS = 1_600_000_000_000L;
    private static final long ROME = 1_600_003_600_000L;

    /**
     * JUnit deletes this folder after each test, so the store and every copy made by renamedCopy
     * start empty each time.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private TestPhotos photos;
    private File paris;
    private MainActivity activity;
    private MainViewModel viewModel;
    private NavController navController;

    @Before
    public void newProcessWithPhotos() throws Exception {
        TestApp.newProcess();
        // The store lives in tmp/store, so files that renamedCopy and the unknown-image test write
        // to tmp's root sit outside it.
        photos = new TestPhotos(tmp.newFolder("store"));
        paris = photos.add("Trip", "paris.jpg", PARIS, 48.85, 2.35);
        photos.add("Trip", "rome.jpg", ROME, 41.9, 12.5);
        // The read permission is granted before handOver starts the activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Another app views uri with this one; once the images are loaded, the gallery shows. */
    private void handOver(Uri uri) throws Exception {
        // setClass makes the intent explicit, so it reaches MainActivity without resolving the
        // view action.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        activity = TestApp.startAtGallery(intent);
        // The view model is scoped to the activity, so each handOver call replaces it along with
        // the activity.
        viewModel = new ViewModelProvider(activity).get(MainViewModel.class);
        navController = Navigation.findNavController(activity, R.id.nav_host_fragment);
    }

    /** The photo the map screen opens on: the one its pager shows once it has settled. */
    private ImageItem shownOnMap() throws Exception {
        // Waits until the map screen is the current destination, its fragment is resumed and its
        // pager has at least one page; reading the pager earlier could meet an empty adapter.
        TestApp.await(() -> navController.getCurrentDestination().getId() == R.id.map_screen
                && screen() instanceof MapsFragment && screen().isResumed()
                && ((MapsFragment) screen()).binding.viewPager.getAdapter().getCount() > 0);
        MapsFragment map = (MapsFragment) screen();
        // The pager's current index is looked up in imageMerger's list, and the view model's
        // selectedImage must be that same item, so the pager and the selection agree.
        ImageItem shown = viewModel.getImageMerger().getValue().get(map.binding.viewPager.getCurrentItem());
        assertEquals(shown, viewModel.selectedImage.getValue());
        return shown;
    }

    private Fragment screen() {
        return TestApp.screen(activity);
    }

    /** The dialog shown, after checking its first line; its box ticked when tick. */
    private AlertDialog dialog(int body1, boolean tick) {
        // The box is set before the caller presses any button, so the press sees the chosen state.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(body1), ((TextView) dialog.findViewById(R.id.intent_body1)).getText().toString());
        ((CheckBox) dialog.findViewById(R.id.intent_checkbox)).setChecked(tick);
        return dialog;
    }

    private boolean showMessage(int key) {
        // A missing key reads as true, so a message that was never turned off counts as still
        // shown.
        return PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(activity.getString(key), true);
    }

    private Uri storeUri(String name) {
        // Column 1 is DISPLAY_NAME and column 0 is _ID, which is appended to EXTERNAL_CONTENT_URI
        // to form the photo's content URI; a name with no row fails with an AssertionError
        // carrying the name.
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(Media.EXTERNAL_CONTENT_URI, new String[]{Media._ID, Media.DISPLAY_NAME}, null, null, null)) {
            while (cursor.moveToNext()) {
                if (cursor.getString(1).equals(name)) {
                    return Uri.withAppendedPath(Media.EXTERNAL_CONTENT_URI, cursor.getString(0));
                }
            }
        }
        throw new AssertionError(name);
    }

    /** A copy of file under another name, outside the store. */
    private Uri renamedCopy(File file) throws Exception {
        // The copy always gets the same name, and Files.copy refuses an existing target, so one
        // test can call this only once; aTickedBoxSkipsTheDialogNextTime reuses the URI instead.
        File copy = new File(tmp.getRoot(), "IMG_0001.jpg");
        Files.copy(file.toPath(), copy.toPath());
        return Uri.fromFile(copy);
    }

    @Test
    public void theSameUriAsAGalleryPhotoOpensItAtOnceAndOnlyOnce() throws Exception {
        Uri uri = storeUri("paris.jpg");
        handOver(uri);

        // The URI matches a gallery photo exactly, so the map opens with no dialog, and the
        // activity's intent URI must be cleared afterwards.
        assertEquals(uri, shownOnMap().uri);
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        assertNull(activity.getIntentImageUri());

        // One pop lands on the gallery, so the map screen was pushed just once on top of it.
        navController.popBackStack();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.gallery_screen, navController.getCurrentDestination().getId());
    }

    @Test
    public void aRenamedCopyIsFoundByItsTimeAndOpensAfterOk() throws Exception {
        handOver(renamedCopy(paris));

        AlertDialog dialog = dialog(R.string.intent_found_body1, false);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.intent_image_preview).getVisibility());
        // While the dialog waits, navigation stays on the gallery.
        assertEquals(R.id.gallery_screen, navController.getCurrentDestination().getId());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals("paris.jpg", shownOnMap().name);
        // OK with the box unticked leaves the candidate message switched on.
        assertTrue(showMessage(R.string.sp_show_message_candidate_image_key));
    }

    @Test
    public void cancelOpensNothing() throws Exception {
        handOver(renamedCopy(paris));

        // The box is ticked but Cancel is pressed, and the preference stays true, so the tick
        // takes effect only with OK.
        dialog(R.string.intent_found_body1, true).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(R.id.gallery_screen, navController.getCurrentDestination().getId());
        assertTrue(showMessage(R.string.sp_show_message_candidate_image_key));
    }

    @Test
    public void aTickedBoxSkipsTheDialogNextTime() throws Exception {
        Uri copy = renamedCopy(paris);
        handOver(copy);
        dialog(R.string.intent_found_body1, true).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("paris.jpg", shownOnMap().name);
        // Ticked and confirmed, the candidate message is now off for later hand-overs.
        assertFalse(showMessage(R.string.sp_show_message_candidate_image_key));

        // The same file URI again: the map opens on paris.jpg without a new dialog, so the only
        // dialog counted in this test is the first.
        handOver(copy);

        assertEquals("paris.jpg", shownOnMap().name);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void ofPhotosTakenAtTheSameTimeTheClosestInSizeIsTheCandidate() throws Exception {
        // twin shares PARIS with paris.jpg and gets 500 extra zero bytes; near is then padded by
        // twin.length() - near.length() bytes, for example 500 when twin holds 1500 and near 1000,
        // to equal twin's size.
        File twin = photos.add("Home", "twin.jpg", PARIS, null, null);
        Files.write(twin.toPath(), new byte[500], StandardOpenOption.APPEND);
        // As big as twin and inside the ±1.5 s window, but taken a second later: no candidate.
        File near = photos.add("Home", "near.jpg", PARIS + 1000, null, null);
        Files.write(near.toPath(), new byte[(int) (twin.length() - near.length())], StandardOpenOption.APPEND);
        // The copy equals twin in size exactly, so of the photos taken at PARIS twin, not
        // paris.jpg, is the candidate.
        handOver(renamedCopy(twin));

        dialog(R.string.intent_found_body1, false).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals("twin.jpg", shownOnMap().name);
    }

    @Test
    public void anUnknownImageOpensAsATemporaryItemOfAllImages() throws Exception {
        File unknown = new File(tmp.getRoot(), "unknown.jpg");
        try (FileOutputStream out = new FileOutputStream(unknown)) {
            // A blank 8×6 JPEG in tmp's root, which no store row describes.
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        handOver(Uri.fromFile(unknown));

        AlertDialog dialog = dialog(R.string.intent_not_found_body1, true);
        // Without a candidate there is no preview; the ticked box, confirmed with OK, turns the
        // no-image message off.
        assertEquals(View.GONE, dialog.findViewById(R.id.intent_image_preview).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        ImageItem shown = shownOnMap();
        // The temporary item sits first in images, with id 0, the tempImage name, the all-images
        // folder label and the handed-over file URI.
        assertEquals(shown, viewModel.images.getValue().get(0));
        assertEquals(0L, shown.id);
        assertEquals(activity.getString(R.string.tempImage), shown.name);
        assertEquals(activity.getString(R.string.sp_selectedFolder_all_images_label), shown.folderName);
        assertEquals(Uri.fromFile(unknown), shown.uri);
        assertFalse(showMessage(R.string.sp_show_message_no_image_key));
    }
}
