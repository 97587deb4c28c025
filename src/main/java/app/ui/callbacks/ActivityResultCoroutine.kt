package app.ui.callbacks

import com.lanbetec.mapbook.views.MapsFragment
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Deletes the selected photo again once the user has granted the app access to it (API 29's
 * RecoverableSecurityException consent).
 */
class ActivityResultCoroutine(
    private val fragment: MapsFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // With no selected image, nothing is deleted. The image deleted is whichever is selected
        // now, not necessarily the one the consent was asked for.
        val image = fragment.getViewModel().selectedImage.value ?: return
        // deletePhotoFromExternalStorage moves to the IO dispatcher itself.
        fragment.deletePhotoFromExternalStorage(image.uri)
    }
}
