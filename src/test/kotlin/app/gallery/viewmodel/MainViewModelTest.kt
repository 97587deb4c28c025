/*
 * Tests MainViewModel directly against a temporary store of paris.jpg, with coordinates, and
 * garden.jpg, without. loadedViewModel builds a view model, keeps its section and folder lists
 * observed and waits for the first load. The tests then start a reload with a MediaStore change
 * notification, read GPS states through splitIntoChunks, and check the save file mapbook_saveData.
 */
package app.gallery.viewmodel

import android.content.Context
import android.provider.MediaStore
import androidx.lifecycle.Observer
import com.lanbetec.mapbook.TestApp
import com.lanbetec.mapbook.TestPhotos
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MainViewModelTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private lateinit var photos: TestPhotos

    @Before
    fun newProcess() {
        TestApp.newProcess()
        photos = TestPhotos(tmp.root)
        photos.add("Trip", "paris.jpg", 1_600_000_000_000L, 48.85, 2.35)
        photos.add("Home", "garden.jpg", 1_600_100_000_000L, null, null)
    }

    /** A view model whose lists are observed, as the screens observe them, once its images are loaded. */
    private fun loadedViewModel(): MainViewModel {
        val viewModel = MainViewModel(RuntimeEnvironment.getApplication())
        // One do-nothing observer serves both lists and is never removed, so they stay observed
        // for the whole test.
        val observer = Observer<Any?> { }
        viewModel.sectionMerger.observeForever(observer)
        viewModel.folderMerger.observeForever(observer)
        // Ready means both photos are loaded and at least one section exists.
        TestApp.await { viewModel.images.value?.size == 2 && viewModel.sectionMerger.value?.isNotEmpty() == true }
        return viewModel
    }

    @Test
    fun aMediaStoreChangeReloadsTheImagesWithTheirFoldersAndSections() {
        val viewModel = loadedViewModel()

        photos.add("Home", "kitchen.jpg", 1_600_200_000_000L, null, null)
        // The change notification on the images URI is what the reload is awaited from.
        RuntimeEnvironment.getApplication().contentResolver.notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null)

        TestApp.await { viewModel.images.value?.size == 3 }
        // The first folder entry counts all three images; the rest count Home's two and Trip's
        // one.
        TestApp.await { viewModel.folderMerger.value?.firstOrNull()?.count == 3 }
        // Newest first: kitchen.jpg's 1_600_200_000_000 is ahead of garden.jpg and paris.jpg.
        assertEquals(listOf("kitchen.jpg", "garden.jpg", "paris.jpg"), viewModel.images.value!!.map { it.name })
        assertEquals(listOf(2, 1), viewModel.folderMerger.value!!.drop(1).map { it.count })
        // Ad sections are left out of the count.
        assertEquals(3, viewModel.sectionMerger.value!!.filter { !it.isAd }.sumOf { it.items.size })
    }

    @Test
    fun theGpsStateOfImagesWithoutOneIsLoadedFromTheirExifDataWithTheProgressReachingTheEnd() {
        val viewModel = loadedViewModel()
        // GPS fields are cleared to null, so splitIntoChunks must read each file's EXIF data.
        val unknown = viewModel.images.value!!.map { it.copy(latitude = null, longitude = null, hasGps = null) }

        val loaded = runBlocking { viewModel.splitIntoChunks(unknown) }

        assertEquals(mapOf("garden.jpg" to false, "paris.jpg" to true), loaded.associate { it.name to it.hasGps })
        assertEquals(48.85, loaded.first { it.name == "paris.jpg" }.latitude!!, 1e-6)
        // The progress value must come back to 0 once every chunk is done.
        TestApp.await { viewModel.progress.value == 0 }
    }

    @Test
    fun nothingIsSavedBeforeTheFirstLoadEnds() {
        val viewModel = MainViewModel(RuntimeEnvironment.getApplication())

        viewModel.saveData()

        // Before a load ends, saveData must not create the save file.
        assertFalse(RuntimeEnvironment.getApplication().getFileStreamPath("mapbook_saveData").exists())
    }

    @Test
    fun savedGpsStatesAreAppliedToTheNextList() {
        val application = RuntimeEnvironment.getApplication()
        val first = loadedViewModel()
        val garden = first.images.value!!.first { it.name == "garden.jpg" }
        // The save file holds a JSON list of id and GPS pairs; it marks garden.jpg as having GPS
        // although its file has none, and the next view model must apply that.
        application.openFileOutput("mapbook_saveData", Context.MODE_PRIVATE).use {
            it.write("""[{"first":${garden.id},"second":true}]""".toByteArray())
        }

        val next = loadedViewModel()

        assertEquals(true, next.images.value!!.first { it.name == "garden.jpg" }.hasGps)
        assertEquals(true, next.images.value!!.first { it.name == "paris.jpg" }.hasGps)
    }
}
