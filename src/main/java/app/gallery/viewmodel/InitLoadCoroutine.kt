/*
 * Runs the initial gallery load by querying local images and, when online, chunking them, deriving
 * markers and saving, all written into the view model's images, loading and markers state.
 */
package app.gallery.viewmodel

import utils.NetworkUtils

class InitLoadCoroutine(
    private val viewModel: MainViewModel
) {

    suspend operator fun invoke() {

        val localImages = viewModel.queryImages()

        // Offline: publish only the local images and stop
        if (!NetworkUtils.isOnline()) {
            viewModel.images.value = localImages
            viewModel.loading.value = false
            return
        }

        val folders = viewModel.loadFolders()

        val merged = localImages

        viewModel.images.value = merged
        viewModel.loading.value = true

        val chunks = viewModel.splitIntoChunks(merged)

        viewModel.images.value = chunks
        viewModel.loading.value = false

        // Markers come from the chunked list, so this must follow the chunking step.
        viewModel.markers.value = viewModel.toMarkerPairs(chunks)

        viewModel.saveData()
    }
}
