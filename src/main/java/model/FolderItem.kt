package model

import android.net.Uri
import androidx.recyclerview.widget.DiffUtil

/** A folder of photos; id 0 stands for all images. */
data class FolderItem(
    @JvmField val id: Long,
    @JvmField val name: String,
    @JvmField val count: Int = 0,
    @JvmField val uri: Uri? = null,
    @JvmField val hasGps: Boolean? = null
) {
    /** The name, as the gallery screen reads it. */
    val folderName get() = name

    /**
     * Rows match by id; contents compare all five fields, so a changed count or hasGps rebinds the
     * row.
     */
    companion object {
        @JvmField
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<FolderItem>() {
            override fun areItemsTheSame(oldItem: FolderItem, newItem: FolderItem) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: FolderItem, newItem: FolderItem) = oldItem == newItem
        }
    }
}
