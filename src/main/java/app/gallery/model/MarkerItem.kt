package app.gallery.model

import model.ImageItem
import java.util.Date

/** A map marker of an image with GPS data. */
data class MarkerItem(val id: Long, val date: Date, val image: ImageItem)
