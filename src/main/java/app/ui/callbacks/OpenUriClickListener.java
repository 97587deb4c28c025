/*
 * Captures a fragment and an image item when the dialog is built, so a later click acts on that
 * item's uri.
 */
package app.ui.callbacks;

import android.content.DialogInterface;
import android.net.Uri;

import androidx.lifecycle.LifecycleOwnerKt;

import com.lanbetec.mapbook.views.MapsFragment;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import model.ImageItem;

/**
 * Dismisses the dialog, then launches DeleteUriCoroutine for the item's uri in the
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
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(item, "$it");

        dialog.dismiss();
        // The uri is read from the item at click time, not when the listener was made.
        Uri uri = item.uri;

        // lifecycleScope belongs to the fragment, so the coroutine is cancelled when the
        // fragment's lifecycle is destroyed.
        BuildersKt.launch(
                LifecycleOwnerKt.getLifecycleScope(fragment),
                EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT,
                new DeleteUriCoroutine(fragment, uri, null));
    }

    public OpenUriClickListener(MapsFragment fragment, ImageItem item) {
        this.fragment = fragment;
        this.item = item;
    }
}
