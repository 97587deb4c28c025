/*
 * Copies the background, elevation and text colours of a template TextView onto each TextView it
 * receives, so those views match the template's look. The received view is changed in place, and
 * the template is only read.
 */
package app.ui.callbacks;

import android.widget.TextView;

import com.lanbetec.mapbook.views.GalleryFragment;

import androidx.core.util.Consumer;

public final class PopupStyleCallback implements Consumer<TextView> {
    public final TextView popup;

    public PopupStyleCallback(TextView textView) {
        popup = textView;
    }

    @Override
    public final void accept(TextView o) {
        TextView popup = this.popup;
        TextView textView2 = (TextView) o;
        int i = GalleryFragment.DEFAULT_INDEX;
        textView2.setBackground(popup.getBackground());
        textView2.setElevation(popup.getElevation());
        textView2.setTextColor(popup.getTextColors());
    }
}
