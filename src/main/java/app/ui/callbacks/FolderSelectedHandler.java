/*
 * Handles a folder picked from a list. When it differs from the view model's current folder, the
 * gallery is flagged for refresh, the view model is updated and the choice is stored in shared
 * preferences so it persists. The first tab is then shown.
 */
package app.ui.callbacks;

import android.content.SharedPreferences;

import com.lanbetec.mapbook.R;
import com.lanbetec.mapbook.views.GalleryFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import model.FolderItem;

public final class FolderSelectedHandler extends Lambda<Unit> implements Function1<FolderItem, Unit> {
    public final GalleryFragment fragment;

    @Override
    public Unit invoke(FolderItem folderItem) {
        FolderItem folder = (FolderItem) folderItem;
        Intrinsics.checkNotNullParameter(folder, "folder");
        GalleryFragment fragment = this.fragment;
        FolderItem selected = fragment.getViewModel().selectedFolder.getValue();
        // With no folder selected yet, nothing changes and the tab is not switched.
        if (selected != null) {
            // Folders are compared by id only; picking the already selected folder skips the
            // refresh and the writes but still switches to tab 0.
            if (folder.id != selected.id) {
                fragment.needsRefresh = true;
                fragment.getViewModel().setSelectedFolder(folder);
                SharedPreferences sharedPreferences = fragment.sharedPreferences;
                if (sharedPreferences != null) {
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putLong(fragment.getString(R.string.sp_selectedFolder_id), folder.id);
                    edit.putString(fragment.getString(R.string.sp_selectedFolder_label), folder.name);
                    // The id and name are written together in one apply, which saves them
                    // asynchronously.
                    edit.apply();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                    throw null;
                }
            }
            fragment.selectTab(0);
        }
        return Unit.INSTANCE;
    }

    public FolderSelectedHandler(GalleryFragment galleryFragment) {
        super(1);
        this.fragment = galleryFragment;
    }
}
