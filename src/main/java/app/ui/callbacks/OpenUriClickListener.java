package app.ui.callbacks;

import android.content.DialogInterface;
import android.net.Uri;

import com.lanbetec.mapbook.views.MapsFragment;

import m3.ImageItem;

/**
 * Dismisses the dialog, then starts OpenUriCoroutine for the item's uri through v.b_2.d in the
 * fragment's scope.
 */
public final class OpenUriClickListener implements DialogInterface.OnClickListener {
    public final MapsFragment fragment;
    public final ImageItem item;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MapsFragment fragment = this.fragment;
        ImageItem item = this.item;
        int defaultPosition = MapsFragment.DEFAULT_POSITION;
        f7.Intrinsics.d(fragment, "this$0");
        f7.Intrinsics.d(item, "$it");

        dialog.dismiss();
        // The uri is read at click time from the item captured at construction.
        Uri uri = item.uri;

        v.b_2.d(
                androidx.lifecycle.n_2.f(fragment),
                null,
                0,
                new OpenUriCoroutine(fragment, uri, null), 3, null);
    }

    public OpenUriClickListener(MapsFragment fragment, ImageItem item) {
        this.fragment = fragment;
        this.item = item;
    }
}
