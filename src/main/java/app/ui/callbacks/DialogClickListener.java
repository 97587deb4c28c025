/*
 * One dialog button listener serves two dialogs, picked by kind, which the constructors set. Kind
 * 0 opens this app's system details settings page from GrantAccessFragment. Any other kind drops
 * the first image from the MapsFragment view model's image list. target holds the fragment and is
 * cast to match the kind.
 */
package app.ui.callbacks;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lanbetec.mapbook.views.GrantAccessFragment;
import com.lanbetec.mapbook.views.MapsFragment;

import app.gallery.viewmodel.MainViewModel;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                GrantAccessFragment fragment = (GrantAccessFragment) this.target;
                int initialState = GrantAccessFragment.STATE_INITIAL;
                Intrinsics.checkNotNullParameter(fragment, "this$0");

                dialog.dismiss();
                // Builds the "package:" URI from the fragment's own package name, so settings
                // opens this app's page.
                Intent settingsIntent = new Intent(
                        "android.settings.APPLICATION_DETAILS_SETTINGS",
                        Uri.parse(Intrinsics.stringPlus("package:", fragment.requireContext().getPackageName())));
                settingsIntent.addCategory("android.intent.category.DEFAULT");
                settingsIntent.addFlags(268435456);
                fragment.startActivity(settingsIntent);
                break;
            }
            default: {
                MapsFragment fragment = (MapsFragment) this.target;
                int defaultPosition = MapsFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(fragment, "this$0");

                dialog.dismiss();
                MainViewModel viewModel = fragment.getViewModel();
                // Reads imagesLive but writes images. The list must be non-empty, or remove(0)
                // throws.
                List current = viewModel.imagesLive.getValue();
                if (current != null) {
                    // Works on a copy, so the list held by imagesLive is left untouched and a new
                    // list is set.
                    ArrayList filtered = new ArrayList(current);
                    filtered.remove(0);
                    viewModel.images.setValue(filtered);
                }
            }
        }
    }

    public DialogClickListener(GrantAccessFragment fragment) {
        kind = 0;
        this.target = fragment;
    }

    public DialogClickListener(MapsFragment fragment) {
        kind = 1;
        this.target = fragment;
    }
}
