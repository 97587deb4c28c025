/*
 * Handles the confirm button of the gallery purchase dialog. It always dismisses the dialog first.
 * It then starts the purchase for the given product or, when the product cannot be purchased,
 * shows a short toast with the already-premium message.
 */
package app.ui.callbacks;

import android.content.DialogInterface;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.lanbetec.mapbook.R;
import com.lanbetec.mapbook.views.GalleryFragment;

import androidx.lifecycle.ViewModelKt;

import com.lanbetec.mapbook.billingrepo.localdb.AugmentedSkuDetails;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import app.gallery.viewmodel.MainViewModel;
import app.gallery.viewmodel.MakePurchaseCoroutine;

public final class PurchaseConfirmListener implements DialogInterface.OnClickListener {
    public final AugmentedSkuDetails augmentedSkuDetails;
    public final GalleryFragment fragment;

    public PurchaseConfirmListener(AugmentedSkuDetails skuDetails, GalleryFragment galleryFragment) {
        augmentedSkuDetails = skuDetails;
        fragment = galleryFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        AugmentedSkuDetails augmentedSkuDetails = this.augmentedSkuDetails;
        GalleryFragment galleryFragment = fragment;
        int i2 = GalleryFragment.DEFAULT_INDEX;
        dialogInterface.dismiss();
        // canPurchase alone decides the branch; false is handled as an already-owned product.
        if (augmentedSkuDetails.canPurchase) {
            MainViewModel viewModel = galleryFragment.getViewModel();
            FragmentActivity activity = galleryFragment.requireActivity();
            // The purchase runs in the view model's scope on the IO dispatcher, so it keeps
            // running until the view model is cleared even if the dialog or the fragment's view
            // goes away.
            BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getIO(), CoroutineStart.DEFAULT,
                    new MakePurchaseCoroutine(viewModel, activity, augmentedSkuDetails, null));
        } else {
            // A duration of 0 is Toast.LENGTH_SHORT.
            Toast.makeText(galleryFragment.requireContext(), galleryFragment.getString(R.string.already_premium),
                    0).show();
        }
    }
}
