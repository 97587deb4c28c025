package app.gallery.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The refresh that LaunchOnBooleanFunction launches when the media store changes: it republishes
 * the raw query.
 */
class RefreshSuspendLambda(
    private val viewModel: MainViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    /**
     * images.value is set rather than posted, so this must run on the main thread, as
     * LiveData.setValue requires.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // A media change republishes the raw query only, so new images keep gpsValid
        // null until something loads their metadata, and markers is not refreshed.
        viewModel.images.value = viewModel.queryImages()
    }
}
