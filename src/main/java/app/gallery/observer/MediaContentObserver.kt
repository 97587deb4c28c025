package app.gallery.observer

import android.database.ContentObserver
import android.os.Handler

/** Hands every change of the observed content to onChange. */
class MediaContentObserver(
    private val onChange: (Boolean) -> Unit,
    handler: Handler
) : ContentObserver(handler) {

    /**
     * This runs on the thread of the handler given to ContentObserver.
     */
    override fun onChange(selfChange: Boolean) {
        onChange.invoke(selfChange)
    }
}
