package utils

import android.content.ContentResolver
import android.provider.MediaStore.Images.Media
import app.gallery.util.AppUtils
import model.ImageItem
import java.util.Calendar
import java.util.Date

/**
 * Whether a photo is read again from the media store before it opens on the map. Only a free
 * user's photos carry their position from the media store; a premium user's carry it from their
 * EXIF data, which the media store does not hold.
 */
fun shouldReloadFromMediaStore(): Boolean = !AppUtils.isPremium()

/** A fresh copy of the image from the media store's current row, or the image itself when its row is gone. */
fun reloadImageItem(contentResolver: ContentResolver, image: ImageItem): ImageItem {
    // The column order is fixed: the cursor indexes below read by position.
    val projection = arrayOf(Media.DISPLAY_NAME, Media.DATE_TAKEN, Media.BUCKET_ID, Media.BUCKET_DISPLAY_NAME,
            Media.LATITUDE, Media.LONGITUDE)
    return contentResolver.query(image.uri, projection, null, null, null)?.use { cursor ->
        if (!cursor.moveToFirst()) return@use null
        val date = Date(cursor.getLong(1))
        // A NULL column stays null instead of reading as 0.0.
        val latitude = if (cursor.isNull(4)) null else cursor.getDouble(4)
        val longitude = if (cursor.isNull(5)) null else cursor.getDouble(5)
        // The same rule as the gallery's query: a missing or 0.0 coordinate counts as no GPS.
        val hasGps = latitude != null && longitude != null && latitude != 0.0 && longitude != 0.0
        // id and uri come from the old item; the section key is formatted again from the fresh
        // date, and null names become "".
        ImageItem(image.id, cursor.getString(0) ?: "", date, AppUtils.formatDate(Calendar.getInstance(), date),
                cursor.getLong(2), cursor.getString(3) ?: "", image.uri, latitude, longitude, hasGps)
    } ?: image
}
