/*
 * Confirm-button handler for two gallery dialogs; which constructor is used sets the mode. The
 * (fragment, flag, image) form sets mode 0, and the (fragment, image, flag) form sets mode 1. Both
 * modes save the flag into the fragment's shared preferences, dismiss the dialog and open the
 * image's detail view. Mode 1 first prepends the image to the view model's list. The flag lives in
 * a BooleanRef, so any code sharing that ref can change it after construction, and the value
 * present at click time is what gets stored.
 */
package app.ui.callbacks;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.lanbetec.mapbook.R;
import com.lanbetec.mapbook.views.GalleryFragment;

import model.ImageItem;
import kotlin.jvm.internal.Ref.BooleanRef;

public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final GalleryFragment fragment;
    public final BooleanRef showMessage;
    public final ImageItem image;

    /**
     * Only the argument order picks the mode, so swapping the image and flag arguments changes
     * which preference key is written and whether the image is prepended.
     */
    public ConfirmDialogListener(GalleryFragment galleryFragment, BooleanRef showMessageRef,
            ImageItem imageItem) {
        this.mode = 0;
        this.fragment = galleryFragment;
        this.showMessage = showMessageRef;
        this.image = imageItem;
    }

    public ConfirmDialogListener(GalleryFragment galleryFragment, ImageItem imageItem,
            BooleanRef showMessageRef) {
        this.mode = 1;
        this.fragment = galleryFragment;
        this.image = imageItem;
        this.showMessage = showMessageRef;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (mode) {
            case 0: {
                GalleryFragment galleryFragment = this.fragment;
                BooleanRef showMessage = this.showMessage;
                ImageItem image = this.image;
                int i2 = GalleryFragment.DEFAULT_INDEX;
                SharedPreferences sharedPreferences = galleryFragment.sharedPreferences;
                // The flag is saved under the candidate-image message key. apply() writes
                // asynchronously, so the detail view opens without waiting for the disk write.
                sharedPreferences.edit().putBoolean(galleryFragment.getString(R.string.sp_show_message_candidate_image_key),
                        showMessage.element).apply();
                dialogInterface.dismiss();
                galleryFragment.openPhotoDetail(image);
                return;
            }
            default: {
                GalleryFragment galleryFragment = this.fragment;
                ImageItem image = this.image;
                BooleanRef showMessage = this.showMessage;
                int i2 = GalleryFragment.DEFAULT_INDEX;
                // The image is added to the front of the view model's list before its detail view
                // is opened.
                galleryFragment.getViewModel().prependImage(image);
                SharedPreferences sharedPreferences = galleryFragment.sharedPreferences;
                // Mode 1 stores its flag under the no-image message key, which is separate from
                // mode 0's key.
                sharedPreferences.edit().putBoolean(galleryFragment.getString(R.string.sp_show_message_no_image_key),
                        showMessage.element).apply();
                dialogInterface.dismiss();
                galleryFragment.openPhotoDetail(image);
                return;
            }
        }
    }
}
