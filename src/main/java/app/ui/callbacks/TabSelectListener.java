/*
 * Maps the selected tab's position directly to the gallery's column count. Reselect and unselect
 * events are ignored.
 */
package app.ui.callbacks;

import com.lanbetec.mapbook.views.GalleryFragment;
import com.google.android.material.tabs.TabLayout;

public final class TabSelectListener implements TabLayout.OnTabSelectedListener {
    public final GalleryFragment fragment;

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {}

    @Override
    public void onTabReselected(TabLayout.Tab tab) {}

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // A null tab is ignored. Otherwise the position is passed unchanged, so tab 2 calls
        // setColumnCount(2).
        if (tab != null) {
            int position = tab.getPosition();
            GalleryFragment.viewModelOf(this.fragment).setColumnCount(position);
        }
    }

    public TabSelectListener(GalleryFragment fragment) {
        this.fragment = fragment;
    }
}
