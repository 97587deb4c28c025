/*
 * Runs the whole app under Robolectric over photos from a folder given as a system property, then
 * prints a text outline of the screen. It points the media-store provider at that folder and
 * grants the storage permission when asked. It then launches MainActivity, runs the main looper
 * for a fixed time and walks the view tree with print. A dialog still showing afterwards is
 * printed below the screen, indented.
 */
package com.lanbetec.mapbook;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lanbetec.mapbook.views.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import mediastore.MediaStoreProvider;

/**
 * Starts the app: `mvn -q test -Dtest=Start -Dphotos=DIR [-Dgranted=false]`. The media-store
 * stand-in serves the photos in DIR's sub-folders; MainActivity runs under Robolectric and what the
 * screen shows is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws InterruptedException {
        // System.getProperty returns null when photos is unset, and new File(null) throws a
        // NullPointerException, so -Dphotos is required.
        MediaStoreProvider.folder = new File(System.getProperty("photos"));
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // An unset property parses as false, so the grant runs only when -Dgranted is "true", in
        // any letter case.
        if (Boolean.parseBoolean(System.getProperty("granted"))) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 300 rounds of idling with 10 ms sleeps give background loading about 3 s to finish and
        // post its results. Unlike TestApp.await, there is no condition to stop early on.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        System.out.println("== " + MediaStoreProvider.folder + " ==");
        print(activity.getWindow().getDecorView(), "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog:");
            print(dialog.getWindow().getDecorView(), "  ");
        }
    }

    /**
     * Views that are not VISIBLE are skipped with their whole subtree. Toolbars, tab bars and
     * lists print one summary and return, so their children are not walked again.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof Toolbar) {
            System.out.println(indent + "toolbar: " + ((Toolbar) view).getTitle());
            return;
        }
        if (view instanceof TabLayout) {
            TabLayout tabs = (TabLayout) view;
            StringBuilder line = new StringBuilder(indent + "tabs:");
            for (int i = 0; i < tabs.getTabCount(); i++) {
                TabLayout.Tab tab = tabs.getTabAt(i);
                // The selected tab is wrapped in brackets, so a line reads like "tabs: A [B]" when
                // the second tab is selected.
                line.append(tab.isSelected() ? " [" + tab.getText() + "]" : " " + tab.getText());
            }
            System.out.println(line);
            return;
        }
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            // Only the list's attached children are printed, that is the rows laid out on screen,
            // not every item of its adapter.
            for (int i = 0; i < list.getChildCount(); i++) {
                StringBuilder row = new StringBuilder();
                texts(list.getChildAt(i), row);
                System.out.println(indent + "row:" + row);
            }
            return;
        }
        // A TextView with text is printed; if it is also a ViewGroup, its children are walked
        // next.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    /** The texts of a row, nested lists included. */
    private static void texts(View view, StringBuilder row) {
        // Appends each visible non-empty text as " | text". A nested RecyclerView adds its child
        // count instead of its texts, so a section row gives something like " | heading | 3
        // photos".
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            row.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof RecyclerView) {
            row.append(" | ").append(((RecyclerView) view).getChildCount()).append(" photos");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), row);
            }
        }
    }
}
