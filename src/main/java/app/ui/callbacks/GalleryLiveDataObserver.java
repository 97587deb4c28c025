/*
 * Observes two gallery values, with kind choosing the branch. Kind 0 reacts to the premium flag by
 * hiding the premium menu item or deciding whether to show the premium prompt. Any other kind
 * switches the gallery to the tab number it receives.
 */
package app.ui.callbacks;

import androidx.lifecycle.Observer;

import com.lanbetec.mapbook.R;
import com.lanbetec.mapbook.views.GalleryFragment;

import app.databinding.GalleryFragmentBinding;
import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;
import java.util.Date;

public final class GalleryLiveDataObserver implements Observer {
    public final int kind;
    public final GalleryFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                {
                    GalleryFragment fragment = this.fragment;
                    Boolean isPremium = (Boolean) obj;
                    // A null flag does nothing, so neither the menu item nor the prompt changes
                    // until a real value arrives.
                    if (isPremium != null) {
                        if (isPremium) {
                            GalleryFragmentBinding binding = fragment.binding;
                            // The view binding must exist, so this branch may only fire while the
                            // fragment's view is alive.
                            Intrinsics.checkNotNull(binding);
                            binding.toolbar.getMenu().findItem(R.id.menu_premium).setVisible(false);
                        } else {
                            Boolean promptDisabled = fragment.getViewModel().promptDisabled.getValue();
                            // A null promptDisabled counts as disabled, so no prompt is shown.
                            if (promptDisabled != null && !promptDisabled) {
                                // Wait until the scheduled date before prompting again
                                if (fragment.getViewModel().lastPrompt.getValue() != null) {
                                    Date date = fragment.getViewModel().nextPromptDate.getValue();
                                    // When a last prompt exists, the prompt is skipped if no next
                                    // date is set or if now is still earlier than that date (a
                                    // negative compareTo). Now equal to or after the date falls
                                    // through to the prompt. With no last prompt at all, this
                                    // check is passed over and the prompt shows at once.
                                    if (date == null || Calendar.getInstance().getTime().compareTo(date) < 0) {
                                        return;
                                    }
                                }
                                fragment.showPremiumPrompt();
                            }
                        }
                    }
                    return;
                }
            default:
                {
                    GalleryFragment fragment = this.fragment;
                    Integer tab = (Integer) obj;
                    if (tab != null) {
                        fragment.selectTab(tab.intValue());
                    }
                    return;
                }
        }
    }

    public GalleryLiveDataObserver(GalleryFragment galleryFragment, int i) {
        this.kind = i;
        this.fragment = galleryFragment;
    }
}
