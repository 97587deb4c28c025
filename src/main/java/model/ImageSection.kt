package model

import androidx.recyclerview.widget.DiffUtil
import com.google.android.gms.ads.nativead.NativeAd
import java.util.Date

/** A dated section of the gallery, or an ad row between sections (isAd, with its ad once loaded). */
data class ImageSection(
    @JvmField val key: String,
    @JvmField val date: Date,
    @JvmField val items: List<ImageItem>,
    @JvmField val isAd: Boolean,
    @JvmField val adData: NativeAd?
) {
    /** The photos, as the gallery's adapter reads them. */
    val photos get() = items

    companion object {
        @JvmField
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ImageSection>() {
            // isAd joins key in identity, so an ad row never matches a section of the same key.
            // Contents include adData, so an arriving ad rebinds its row.
            override fun areItemsTheSame(oldItem: ImageSection, newItem: ImageSection) = oldItem.key == newItem.key && oldItem.isAd == newItem.isAd
            override fun areContentsTheSame(oldItem: ImageSection, newItem: ImageSection) = oldItem == newItem
        }
    }
}
