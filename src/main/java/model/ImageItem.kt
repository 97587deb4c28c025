package model

import android.net.Uri
import androidx.recyclerview.widget.DiffUtil
import java.util.Date

/**
 * A photo of the media store. imageDir is the formatted date that keys its section; hasGps is
 * null while the GPS state is not known yet.
 */
data class ImageItem(
    @JvmField val id: Long,
    @JvmField val name: String,
    @JvmField val date: Date,
    @JvmField val imageDir: String,
    @JvmField val folderId: Long,
    @JvmField val folderName: String,
    @JvmField val uri: Uri,
    @JvmField val latitude: Double?,
    @JvmField val longitude: Double?,
    @JvmField val hasGps: Boolean?
) {
    /** Other names that the gallery screen reads these fields by. */
    val uriString get() = uri
    /**
     * These getters only return fields, so they take no part in equals, hashCode or the diff.
     */
    val fileName get() = name
    val imageDate get() = date
    val storageType get() = hasGps
    val imageRegion get() = folderId
    val imageCity get() = folderName

    companion object {
        @JvmField
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ImageItem>() {
            // Same id is the same row; contents compare all ten fields, coordinates and date
            // included.
            override fun areItemsTheSame(oldItem: ImageItem, newItem: ImageItem) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: ImageItem, newItem: ImageItem) = oldItem == newItem
        }
    }
}
