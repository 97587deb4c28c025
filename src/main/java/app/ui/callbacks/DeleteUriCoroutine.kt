package app.ui.callbacks

import android.net.Uri
import com.lanbetec.mapbook.views.MapsFragment
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The delete that the map screen's delete button (from API 29) and its confirmation dialog (below
 * API 29) launch in the fragment's scope.
 */
class DeleteUriCoroutine(
    private val fragment: MapsFragment,
    private val uri: Uri,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The delete's result is dropped here. A consent request instead arrives through the
        // fragment's intentSenderLauncher.
        fragment.deletePhotoFromExternalStorage(uri)
    }
}
