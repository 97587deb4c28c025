/*
 * Abstract binding for the settings screen, keeping typed references to its toolbar and to the
 * frame that hosts the settings content. The constructor also receives a LinearLayout and an
 * AppBarLayout but stores neither; SettingsBindingImpl supplies all four views.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public abstract class SettingsBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout settingsContainer;
    @NonNull
    public final MaterialToolbar toolbar;

    public SettingsBinding(Object bindingComponent, View view, int localFieldCount, MaterialToolbar materialToolbar, LinearLayout linearLayout, AppBarLayout appBarLayout, FrameLayout frameLayout) {
        super(bindingComponent, view, localFieldCount);
        this.toolbar = materialToolbar;
        this.settingsContainer = frameLayout;
    }
}
