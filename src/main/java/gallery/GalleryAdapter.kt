/*
 * Shows dated photo sections, with ad rows mixed in, as a RecyclerView list for a gallery
 * fragment. The isAd flag on each ImageSection picks its row type: section rows hold a nested grid
 * whose own PhotoAdapter gets that section's photos, and ad rows fill a native ad view from the
 * item's adData. spanCount and spacing are read when section holders are created and bound, so set
 * them before the list is shown. The fast-scroll popup shows the month and year of the section at
 * a position.
 */
package gallery

import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.lanbetec.mapbook.R
import com.lanbetec.mapbook.views.GalleryFragment
import databinding.SectionAdBinding
import databinding.SectionBinding
import decoration.GridOffsetItemDecoration
import me.zhanghai.android.fastscroll.PopupTextProvider
import model.ImageItem
import model.ImageSection
import r4.NativeImage
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

class GalleryAdapter(
    private val fragment: GalleryFragment,
    private val onItemClick: (item: ImageItem, sharedElement: ImageView) -> Unit
) : ListAdapter<ImageSection, RecyclerView.ViewHolder>(ImageSection.DIFF_CALLBACK), PopupTextProvider {

    /**
     * Number of columns in each section's nested grid, read both by the decoration and by the
     * layout manager.
     */
    var spanCount = 0
    var spacing = 0
    /**
     * Passed as the third argument to every PhotoAdapter built in onBindViewHolder.
     */
    var adWidth = 0

    /** The grid's spacing, span count and placeholder colour, as the gallery screen names them. */
    var photoDimension by ::spacing
    var photoGridSpanCount by ::spanCount
    var placeholderColor by ::adWidth

    open class BaseHolder(view: View) : RecyclerView.ViewHolder(view)

    inner class SectionHolder(
        val binding: SectionBinding,
        val fragment: GalleryFragment
    ) : BaseHolder(binding.root) {
        init {
            // The decoration copies spanCount and spacing when the holder is built, so later
            // changes to them do not reach holders that already exist.
            binding.sectionRv.addItemDecoration(GridOffsetItemDecoration(spanCount, spacing, false))
        }
    }

    inner class AdHolder(val binding: SectionAdBinding) : BaseHolder(binding.root)

    private val dateFormat: DateFormat = DateFormat.getDateInstance()
    private val monthYearFormat = SimpleDateFormat("MMM yyyy", Locale.getDefault())

    override fun getPopupText(position: Int): String {
        /**
         * Formats as an abbreviated month name and a four-digit year in the device locale, for the
         * fast-scroll bubble.
         */
        return monthYearFormat.format(getItem(position).date)
    }

    override fun getItemViewType(position: Int): Int {
        // 1 marks an ad row and 0 a section row; onCreateViewHolder treats any type other than 0
        // as an ad.
        return if (getItem(position).isAd) 1 else 0
    }

    override fun onBindViewHolder(holderBase: RecyclerView.ViewHolder, position: Int) {
        holderBase as BaseHolder
        val item = getItem(position)
        if (item.isAd) {
            val holder = holderBase as AdHolder
            (holder.itemView.context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE).let {
                if (it) (holder.binding.adInclude.adDynamicContainer.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = "6:1"
            }
            // With null adData nothing below runs, so the row keeps its inflated state, with the
            // loader and content views untouched.
            item.adData?.let {
                val adView = holder.binding.adInclude.nativeAdView
                adView.headlineView = adView.findViewById(R.id.ad_headline)
                adView.bodyView = adView.findViewById(R.id.ad_body)
                adView.callToActionView = adView.findViewById(R.id.ad_cta)
                adView.iconView = adView.findViewById(R.id.ad_icon)
                adView.starRatingView = adView.findViewById(R.id.ad_rating_bar)
                adView.advertiserView = adView.findViewById(R.id.ad_advertiser)
                (adView.headlineView as TextView).text = it.e()
                // A null d() hides the button but keeps its space; otherwise its value becomes the
                // button text.
                it.d().also {
                    if (it == null) {
                        adView.callToActionView?.visibility = View.INVISIBLE
                    } else {
                        adView.callToActionView?.visibility = View.VISIBLE
                        (adView.callToActionView as Button).text = it
                    }
                }
                // The icon uses GONE, so a missing image frees its space in the layout.
                it.f().also {
                    if (it == null) {
                        adView.iconView?.visibility = View.GONE
                    } else {
                        (adView.iconView as ImageView).setImageDrawable((it as NativeImage).b)
                        adView.iconView?.visibility = View.VISIBLE
                    }
                }
                // A recycled row shows no earlier ad's advertiser.
                (adView.advertiserView as TextView).text = null
                it.b()?.let { (adView.advertiserView as TextView).text = it }
                it.c().also {
                    if (it == null) {
                        adView.bodyView?.visibility = View.INVISIBLE
                    } else {
                        adView.bodyView?.visibility = View.VISIBLE
                        (adView.bodyView as TextView).text = it
                    }
                }
                // This runs after the c() block, so a present rating hides the body view even when
                // c() just made it visible.
                it.g().also {
                    if (it == null) {
                        adView.starRatingView?.visibility = View.GONE
                    } else {
                        adView.bodyView?.visibility = View.GONE
                        adView.starRatingView?.visibility = View.VISIBLE
                        (adView.starRatingView as RatingBar).rating = it!!.toFloat()
                    }
                }
                adView.setNativeAd(it)
                // Clearing first leaves the placeholder holding only this ad view when the row is
                // rebound.
                holder.binding.sectionAdPlaceholder.removeAllViews()
                holder.binding.sectionAdPlaceholder.addView(adView)
                // The loader is swapped for the content only once ad data has been bound.
                holder.binding.adInclude.adLoader.visibility = View.INVISIBLE
                holder.binding.adInclude.adContent.visibility = View.VISIBLE
            }
        } else {
            val holder = holderBase as SectionHolder
            holder.itemView.tag = item
            with(holder.binding) {
                sectionText.text = dateFormat.format(item.date)
                // Each bind builds a fresh PhotoAdapter and GridLayoutManager, so nothing from a
                // recycled row's earlier section carries over.
                val photoAdapter = PhotoAdapter(holder.fragment, item.key, adWidth, onItemClick).apply {
                    // Saved scroll state is restored only after the adapter has items, so it is
                    // not lost on the empty first pass.
                    stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
                }
                sectionRv.run {
                    layoutManager = GridLayoutManager(holder.itemView.context, spanCount)
                    adapter = photoAdapter
                    setHasFixedSize(true)
                    // The outer list does the scrolling; the nested grid only lays out its photos.
                    isNestedScrollingEnabled = false
                }
                photoAdapter.submitList(item.photos)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) : RecyclerView.ViewHolder {
        return LayoutInflater.from(parent.context).let { inflater ->
            if (viewType == 0) {
                // Binds the section layout by hand, failing on the first missing child view
                val view = inflater.inflate(R.layout.section, parent, false)
                // Tracks which view is being looked up, so the exception names the first one that
                // is missing: with section_rv found but section_text absent, it reports
                // section_text.
                var missingId = R.id.section_rv
                val sectionRv = ViewBindings.findChildViewById(view, R.id.section_rv) as RecyclerView?
                if (sectionRv != null) {
                    missingId = R.id.section_text
                    val sectionText = ViewBindings.findChildViewById(view, R.id.section_text) as TextView?
                    if (sectionText != null) {
                        return SectionHolder(SectionBinding(view as ConstraintLayout, sectionRv, sectionText), fragment)
                    }
                }
                // Reached only if a child lookup returned null.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            } else {
                // Ad rows inflate through the generated binding.
                AdHolder(SectionAdBinding.inflate(inflater, parent, false))
            }
        }
    }
}
