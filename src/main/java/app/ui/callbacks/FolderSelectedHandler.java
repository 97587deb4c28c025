package app.ui.callbacks;

import android.content.SharedPreferences;

import com.lanbetec.mapbook.R;
import com.lanbetec.mapbook.views.GalleryFragment;

import functions.Function1;
import intrinsics.Intrinsics;
import intrinsics.Lambda;
import model.FolderItem;
import unit.Unit;

/**
 * Does nothing, including the tab switch, until some folder is already selected.
 */
public final class FolderSelectedHandler extends Lambda implements Function1 {
    public final GalleryFragment fragment;

    @Override
    public Object c(Object folderItem) {
        FolderItem folder = (FolderItem) folderItem;
        Intrinsics.d(folder, "folder");
        GalleryFragment fragment = this.fragment;
        FolderItem selected = fragment.getViewModel().selectedFolder.d();
        if (selected != null) {
            // Re-picking the same folder skips the refresh and the save but still goes to tab 0.
            if (folder.id != selected.id) {
                fragment.needsRefresh = true;
                fragment.getViewModel().setSelectedFolder(folder);
                SharedPreferences sharedPreferences = fragment.sharedPreferences;
                // needsRefresh and the view model are already updated when missing preferences
                // throw.
                if (sharedPreferences != null) {
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putLong(fragment.D(R.string.sp_selectedFolder_id), folder.id);
                    edit.putString(fragment.D(R.string.sp_selectedFolder_label), folder.label);
                    // apply writes asynchronously.
                    edit.apply();
                } else {
                    Intrinsics.i("sharedPreferences");
                    throw null;
                }
            }
            fragment.selectTab(0);
        }
        return Unit.a;
    }

    public FolderSelectedHandler(GalleryFragment galleryFragment) {
        super(1);
        this.fragment = galleryFragment;
    }
}
