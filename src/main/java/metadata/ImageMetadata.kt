package metadata

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import androidx.exifinterface.media.ExifInterface

/** When the image was taken, from its EXIF data, in milliseconds; null when unreadable or absent. */
fun getImageTimestamp(context: Context, uri: Uri): Long? = try {
    // A null stream gives null; use closes the stream. The original date wins, with the plain EXIF
    // date as fallback.
    context.contentResolver.openInputStream(uri)?.use { stream ->
        ExifInterface(stream).let { exif -> exif.dateTimeOriginal ?: exif.dateTime }
    }
} catch (e: Exception) {
    null
}

/**
 * The image's size in bytes, or -1 when it cannot be read: a provider's size column, else (a
 * file:// URI, which has no provider to ask) the size of the opened file.
 */
fun getImageSize(context: Context, uri: Uri): Int = try {
    // A cursor with no row or a null size gives -1 at once, without the descriptor fallback. Sizes
    // of 2^31 bytes or more wrap in toInt.
    context.contentResolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)?.use { cursor ->
        if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getLong(0).toInt() else -1
    } ?: context.contentResolver.openFileDescriptor(uri, "r")?.use { it.statSize.toInt() } ?: -1
} catch (e: Exception) {
    -1
}
