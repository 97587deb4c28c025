package callbacks

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lanbetec.mapbook.views.GalleryFragment

/**
 * On the photo list's first layout after the return from the map screen, scrolls the list to the
 * selected photo's section, whose photo then starts the postponed transition once it has loaded
 * (SectionLoadListener). Without that section the transition starts at once.
 */
class LocationIndicatorObserver(private val fragment: GalleryFragment) : View.OnLayoutChangeListener {

    override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int,
                                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // The listener removes itself first, so only the first layout scrolls, and later layouts
        // leave the user's position alone.
        view.removeOnLayoutChangeListener(this)
        val sections = fragment.viewModel.sectionMerger.value.orEmpty()
        // Ad sections are skipped even if their key, an ad index, equals the name.
        val position = sections.indexOfFirst { !it.isAd && it.key == fragment.selectedImageName }
        if (position >= 0) {
            (view as RecyclerView).scrollToPosition(position)
        } else {
            fragment.startPostponedEnterTransition()
        }
    }
}
