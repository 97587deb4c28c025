/*
 * Loads every image from the device media store, works out whether each one has a GPS position,
 * and exposes the results as LiveData for the gallery and map screens, along with screen and ad
 * state. On creation it reads saved preferences. It then starts a coroutine that queries
 * MediaStore, applies the GPS states saved by saveData, and publishes that list. Next it reads
 * EXIF data for images that still have no state, posting a countdown to progress, and publishes
 * the list again with id/GPS pairs in markers. Three MediatorLiveData objects rebuild folders,
 * sections and filtered images when their sources change. A content observer is registered in init
 * and removed in onCleared, which also destroys the loaded ads.
 */
package app.gallery.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import android.content.ContentUris
import android.content.Context
import android.database.ContentObserver
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.provider.MediaStore.Images.Media
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import com.lanbetec.mapbook.R
import com.google.gson.Gson
import com.google.android.gms.ads.nativead.NativeAd
import model.FolderItem
import model.ImageItem
import model.ImageSection
import app.gallery.model.MarkerItem
import app.gallery.observer.MediaContentObserver
import app.billing.BillingRepository
import app.gallery.util.AppUtils
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import android.util.Log
import androidx.exifinterface.media.ExifInterface
import storage.InternalFileStore
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Number of progress steps for the EXIF scan: progress starts at this value and counts down to 0.
 */
private const val CALCULATION_CHUNKS = 100

class MainViewModel(application: Application) : AndroidViewModel(application) {


    @JvmField
    val repository = BillingRepository.getInstance(application)
    @JvmField
    val gpsOnly = MutableLiveData<Boolean>()
    val lastFolderEnabled = MutableLiveData<Boolean>()
    val columnCount = MutableLiveData<Int>()
    @JvmField
    val selectedImage: MutableLiveData<ImageItem?> = MutableLiveData()
    /**
     * This is the same object as selectedImage, cast to LiveData, so observers see every value set
     * through selectImage.
     */
    @JvmField
    val selectedImageLive = selectedImage as LiveData<ImageItem?>
    val selectionEnabled = MutableLiveData<Boolean>()
    @JvmField
    val progress = MutableLiveData<Int>()
    @JvmField
    val selectedFolder = MutableLiveData<FolderItem?>()
    @JvmField
    val selectedFolderLive = selectedFolder as LiveData<FolderItem?>
    @JvmField
    val images = MutableLiveData<List<ImageItem>?>()
    @JvmField
    val imagesLive = images as LiveData<List<ImageItem>?>
    /**
     * Holds one pair per image with a known state: the image id and whether it has GPS. saveData
     * writes this list to disk and loadCache reads it back.
     */
    val markers = MutableLiveData<List<Pair<Long, Boolean>>>()
    val markersLive = markers as LiveData<List<Pair<Long, Boolean>>>
    @JvmField
    val overlays = MutableLiveData<ArrayList<NativeAd>?>()
    val lastUpdated = MutableLiveData<Date>()
    val loading = MutableLiveData<Boolean>()
    val zoom = MutableLiveData<Float>()
    @JvmField
    val zoomLive = zoom as LiveData<Float>
    @JvmField
    val mapType = MutableLiveData<Int>()
    val mapTypeLive = mapType as LiveData<Int>
    val visibleCount = MutableLiveData<Int>()
    @JvmField
    val visibleCountLive = visibleCount as LiveData<Int>

    init {
        // Runs before gpsAvailable and sku below are read from the repository, because Kotlin runs
        // initializers and init blocks in declaration order.
        repository.startBillingConnection()
    }

    @JvmField
    val gpsAvailable = repository.gpsAvailable
    val sku = repository.skuDetails

    /** Bottom-sheet state of the map screen. */
    @JvmField
    val mapState = MutableLiveData<Int>()
    val needsAnimateTransition = MutableLiveData<Boolean>()
    val position = MutableLiveData<Int>()

    /** The premium prompt (ads): no prompt while ads load, and none again before nextPromptDate. */
    @JvmField
    val promptDisabled = MutableLiveData(false)
    @JvmField
    val lastPrompt = MutableLiveData<Date>()
    @JvmField
    val nextPromptDate = MutableLiveData<Date>()

    var mediaObserver: ContentObserver? = null


    init {
        val context = application.applicationContext
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)

        // Starts at 0 until a screen sets a real count.
        setColumnCount(0)
        setGpsOnly(prefs.getBoolean(context.getString(R.string.sp_gpsOnly_key), false))

        // last folder
        val lastFolder = if (prefs.getBoolean(context.getString(R.string.sp_lastFolder_key), true)) {
            // Id 0 is the all-images entry, the same id that loadFolders gives it, so a missing
            // saved id falls back to all images.
            val id = prefs.getLong(context.getString(R.string.sp_selectedFolder_id), 0)
            val label = prefs.getString(context.getString(R.string.sp_selectedFolder_label), context.getString(R.string.sp_selectedFolder_all_images_label))!!
            FolderItem(id, label)
        } else {
            val label = context.getString(R.string.sp_selectedFolder_all_images_label)
            FolderItem(0, label)
        }
        selectedFolder.value = lastFolder

        setLoading(false)

        viewModelScope.launch {
            // Saved GPS states are applied first, so only images missing from the cache are
            // scanned for EXIF data below.
            val queried = applyCacheToImages(loadCache().orEmpty(), queryImages())
            // Publishing before the scan lets the screens show the list while the EXIF data is
            // still loading.
            images.value = queried
            val loaded = splitIntoChunks(queried)
            images.value = loaded
            // Markers are set only after the scan; saveData returns early until this value exists.
            markers.value = toMarkerPairs(loaded)
        }


        if (mediaObserver == null) {
            // reload the images when the media store changes
            mediaObserver = MediaContentObserver(LaunchOnBooleanFunction(this), Handler(Looper.getMainLooper()))

            // The last argument, true, also reports changes to single image URIs under the
            // collection, not just the collection itself.
            getApplication<Application>().contentResolver.registerContentObserver(Media.EXTERNAL_CONTENT_URI, true, mediaObserver!!)


        }
    }


    /**
     * Folders of the images, rebuilt when gpsOnly or the images change
     */
    val folderMerger = MediatorLiveData<List<FolderItem>>().apply {

        addSource(gpsOnly, ApplicationObserver(this@MainViewModel, this, application, 0))

        addSource(imagesLive, ApplicationObserver(this@MainViewModel, this, application, 1))
    }

    /**
     * Sections of the selected folder's images, with ad rows for free users
     */
    @JvmField
    val sectionMerger: MediatorLiveData<List<ImageSection>> =
            MediatorLiveData<List<ImageSection>>().apply {

        addSource(gpsOnly, BooleanObserver(this@MainViewModel, this, 0))

        addSource(imagesLive, ListObserver(this@MainViewModel, this, 0))

        addSource(selectedFolderLive, ResultObserver(this@MainViewModel, this))

        addSource(gpsAvailable, BooleanObserver(this@MainViewModel, this, 1))

        addSource(overlays, ListObserver(this@MainViewModel, this, 1))

    }


    /**
     * Images of the selected folder, only those with valid GPS data when gpsOnly is set
     */
    val imageMerger: MediatorLiveData<List<ImageItem>> = MediatorLiveData<List<ImageItem>>().apply {

        addSource(imagesLive, ResultObserver(this, this@MainViewModel))

        addSource(gpsOnly, BooleanObserver(this, this@MainViewModel))

        addSource(selectedFolderLive, ListObserver(this, this@MainViewModel))

    }


    private suspend fun computeMarkers(images: List<ImageItem>, previous: List<MarkerItem>): List<MarkerItem> {
        var result: List<MarkerItem> = emptyList()

        withContext(Dispatchers.Default) {
            // reuse existing markers so their map overlays are kept
            result = images.filter { it.hasGps == true }.map { image ->
                previous.find { it.id == image.id } ?: MarkerItem(id = image.id, date = image.date, image = image)
            }
        }

        return result

    }


    internal fun toMarkerPairs(imageItems: List<ImageItem>): List<Pair<Long, Boolean>> {
        // Images whose state is still unknown (null) are left out, so a failed EXIF read is
        // neither saved nor shown as a marker.
        return imageItems
                .filter { it.hasGps != null }.map { Pair(it.id, it.hasGps!!) }
    }

    internal suspend fun loadFolders(): List<FolderItem> {

        var tempResult: List<FolderItem> = emptyList()
        // Reading LiveData.value works from this background thread; only setting value must happen
        // on the main thread.
        withContext(Dispatchers.IO) {
            val gps = gpsOnly.value == true
            val items = imagesLive.value.orEmpty().filter { !gps || it.hasGps == true }
            val allImagesLabel = getApplication<Application>().getString(R.string.sp_selectedFolder_all_images_label)
            // For example, with gpsOnly set and images that have GPS in folder 7 (2 images) and
            // folder 9 (1 image), the result is [all images (id 0, count 3), folder 7 (2), folder
            // 9 (1)]. Folders appear in the order of their first image in the newest-first list,
            // each named after that image's folder.
            tempResult = listOf(FolderItem(0, allImagesLabel, items.size)).plus(
                    items.groupBy { it.folderId }.map { (id, group) ->
                        FolderItem(id, group.first().folderName, group.size)
                    })
        }
        return tempResult

    }

    internal suspend fun splitIntoChunks(images: List<ImageItem>): List<ImageItem> {
        var tempResult: List<ImageItem> = emptyList()
        val imagesWithoutGPS = images.filter { it.hasGps == null }
        val size = imagesWithoutGPS.size
        // Without images to scan, progress goes straight to 0 and no countdown is shown.
        progress.postValue(if (size > 0) {
            CALCULATION_CHUNKS
        } else {
            0
        })
        // Border k is the processed count that ends step k. For example, 250 images give step size
        // 2 and borders 2, 4, …, 200. With fewer than 100 images every border is 0, so none is
        // ever matched.
        val chunks = IntArray(CALCULATION_CHUNKS) { index ->
            (size / CALCULATION_CHUNKS) * (index + 1)
        }


        withContext(Dispatchers.IO) {

            // load the missing GPS data and count the progress down at every chunk border
            var processed = 0
            // The map keeps the input order and returns images that already have a state
            // unchanged.
            tempResult = images.map { imageItem ->
                if (imageItem.hasGps != null) {
                    imageItem
                } else {
                    val imageWithGPS = imageItem.loadMeta()
                    processed++
                    val chunk = chunks.indexOf(processed)
                    if (chunk >= 0) {
                        // Continuing the example, processed 2 matches index 0 and posts 99, and
                        // processed 200 matches index 99 and posts 0. Images 201 to 250 post
                        // nothing until the final 0 below.
                        progress.postValue(CALCULATION_CHUNKS - chunk - 1)
                    }
                    imageWithGPS
                }
            }

        }
        // Progress ends at 0 once every image is loaded, whatever the chunk borders reported.
        progress.postValue(0)
        return tempResult
    }

    /** A copy of the image with its GPS state, and its position, read from its EXIF data. */
    private fun ImageItem.loadMeta(): ImageItem {
        var latLong: DoubleArray? = null
        val gps: Boolean? = try {
            // The original is requested so that the stored position is not redacted.
            getApplication<Application>().contentResolver.openInputStream(MediaStore.setRequireOriginal(uri))?.use { stream ->
                latLong = ExifInterface(stream).latLong
                latLong != null
            }
        } catch (e: Exception) {
            // Any exception gives null, so the image stays unknown and is scanned again on the
            // next load unless saveData stored another state for it.
            Log.e("Mapbook", "Cannot read file EXIF. " + e.message)
            null
        } catch (error: OutOfMemoryError) {
            // OutOfMemoryError is an Error, not an Exception, so the catch above does not take it.
            Log.e("Mapbook", "Exif scan out of memory Error. " + error.message)
            null
        }
        // Coordinates from the EXIF data replace the media store values. When the EXIF data has no
        // position, latLong stays null and the existing latitude and longitude are kept.
        return copy(latitude = latLong?.get(0) ?: latitude, longitude = latLong?.get(1) ?: longitude, hasGps = gps)
    }

    override fun onCleared() {
        repository.stopBillingConnection()

        if (mediaObserver != null) {
            // Unregistering here keeps the content resolver from holding the observer, and through
            // it this view model, after the view model is cleared.
            getApplication<Application>().contentResolver.unregisterContentObserver(mediaObserver!!)
        }
        if (AppUtils.isPremium()) {
            // The markers are saved only when AppUtils.isPremium() is true. That is also the case
            // in which queryImages leaves every GPS state for the EXIF scan, so the cache saves
            // repeated scans.
            saveData()
        }
        // The loaded ads are destroyed here so they do not outlive this view model.
        overlays.value?.forEach {
            it.destroy()
        }
    }


    @SuppressLint("InlinedApi")
    suspend fun queryImages(): List<ImageItem> {
        val result = ArrayList<ImageItem>()
        val premium: Boolean = AppUtils.isPremium()

        withContext(Dispatchers.IO) {
            // One Calendar instance is reused by AppUtils.formatDate for every row instead of
            // being created per image.
            val monthFormat = Calendar.getInstance()

            val projection = arrayOf(Media._ID,
                    Media.DISPLAY_NAME,
                    Media.DATE_TAKEN,
                    Media.BUCKET_ID,
                    Media.BUCKET_DISPLAY_NAME,
                    Media.LATITUDE,
                    Media.LONGITUDE)

            // Rows come newest first by DATE_TAKEN. A null cursor skips the block and returns an
            // empty list.
            getApplication<Application>().contentResolver.query(Media.EXTERNAL_CONTENT_URI, projection, null, null, "${Media.DATE_TAKEN} DESC")?.use { cursor ->
                val idIndex = cursor.getColumnIndexOrThrow(Media._ID)
                val dateIndex = cursor.getColumnIndexOrThrow(Media.DATE_TAKEN)
                val nameIndex = cursor.getColumnIndexOrThrow(Media.DISPLAY_NAME)
                val folderIdIndex = cursor.getColumnIndexOrThrow(Media.BUCKET_ID)
                val folderNameIndex = cursor.getColumnIndexOrThrow(Media.BUCKET_DISPLAY_NAME)
                val latitudeIndex = cursor.getColumnIndexOrThrow(Media.LATITUDE)
                val longitudeIndex = cursor.getColumnIndexOrThrow(Media.LONGITUDE)

                while (cursor.moveToNext()) {
                    val imageId = cursor.getLong(idIndex)
                    val date = Date(cursor.getLong(dateIndex))
                    val name = cursor.getString(nameIndex) ?: ""
                    val dateFormatted = AppUtils.formatDate(monthFormat, date)
                    val folderId = cursor.getLong(folderIdIndex)
                    val folderName = cursor.getString(folderNameIndex) ?: ""
                    val uri = ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, imageId)
                    val latitude: Double? = if (cursor.isNull(latitudeIndex)) {
                        null
                    } else {
                        cursor.getDouble(latitudeIndex)
                    }
                    val longitude: Double? = if (cursor.isNull(longitudeIndex)) {
                        null
                    } else {
                        cursor.getDouble(longitudeIndex)
                    }

                    // When AppUtils.isPremium() is true, the state is left null so splitIntoChunks
                    // reads it from the EXIF data. Otherwise the media store columns decide: both
                    // must be present and non-zero, so (0.0, 12.5) gives false.
                    val gpsValid: Boolean? = if (premium) {
                        null
                    } else {
                        latitude != null && longitude != null && latitude != 0.0 && longitude != 0.0
                    }

                    val image = ImageItem(imageId, name, date, dateFormatted, folderId, folderName, uri, latitude, longitude, gpsValid)
                    result.add(image)
                }
            }
        }

        return result
    }

    fun saveData() {
        val context = getApplication<Application>().applicationContext

        // Markers are set when the first load ends; before that there is nothing to save.
        if (markersLive.value == null) return
        val markers = markersLive.value!!

        val gson = Gson()
        // Gson writes each Pair as an object with its first and second fields.
        val markersJson: String = gson.toJson(markers)

        // MODE_PRIVATE replaces any earlier file; loadCache reads this same file name.
        context.openFileOutput("mapbook_saveData", Context.MODE_PRIVATE).use { fileOutputStream ->
            fileOutputStream.write(markersJson.toByteArray())
        }
    }


    fun setLoading(value: Boolean) {
        loading.value = value
    }

    fun setColumnCount(value: Int) {
        columnCount.value = value
    }

    fun setGpsOnly(value: Boolean) {
        gpsOnly.value = value
    }

    fun setSelectedFolder(folder: FolderItem?) {
        selectedFolder.value = folder
    }

    fun selectImage(image: ImageItem) {
        selectedImage.value = image
    }

    fun setLastFolderEnabled(value: Boolean) {
        lastFolderEnabled.value = value
    }

    fun prependImage(image: ImageItem) {
        // Nothing happens before the first load sets images, so an image added that early is
        // dropped.
        val newImages = images.value?.toMutableList() ?: return
        // Index 0 keeps the newest-first order of queryImages. Setting images then rebuilds every
        // merger that observes imagesLive.
        newImages.add(0, image)
        images.value = newImages
    }

    fun setMapType(value: Int) {
        mapType.value = value
    }

    fun setMapLevelZoom(value: Float) {
        zoom.value = value
    }

    fun setPosition(value: Int) {
        position.value = value
    }

    /** The gallery screen's names for the lists and setters above. */
    val db get() = images
    val currentUserLocation get() = gpsOnly
    val progressIndicatorStateLocation get() = gpsOnly
    val progressIndicatorStateScan get() = progress
    val tabPosition get() = columnCount
    val allImagesList get() = sectionMerger
    val allFolders get() = folderMerger
    val imageSelectedListener get() = selectedImageLive
    val allImagesListAd get() = overlays
    val scheduledExitTimes get() = nextPromptDate

    fun addTemporaryImage(image: ImageItem) = prependImage(image)

    fun setSelectedImage(image: ImageItem) = selectImage(image)

    /**
     * Converts the whole-number zoom level to the Float that zoom holds.
     */
    fun setInitialZoomLevel(value: Int) = setMapLevelZoom(value.toFloat())

    fun setStorageType(value: Boolean) = setGpsOnly(value)

    /** Ads are loading (true) or done: no new premium prompt starts while they load. */
    fun changeAdActiveState(active: Boolean) {
        promptDisabled.value = active
        if (active) {
            // Only the start of ad loading is recorded; finishing (false) leaves lastPrompt as it
            // was.
            lastPrompt.value = Date()
        }
    }

    /** The GPS states saved by saveData, or null without a saved file. */
    private suspend fun loadCache(): List<Pair<Long, Boolean>>? = withContext(Dispatchers.IO) {
        val context = getApplication<Application>().applicationContext
        val cacheFileName = "mapbook_saveData"
        if (File(context.filesDir, cacheFileName).exists()) {
            try {
                // Any read failure is logged and treated like a missing file, so the load goes on
                // with an empty cache.
                InternalFileStore.read(context, cacheFileName).toList()
            } catch (e: Exception) {
                Log.e("Mapbook", "Cache error")
                null
            }
        } else {
            null
        }
    }

    /** Copies of the images, each taking the saved GPS state of its id where there is one. */
    private suspend fun applyCacheToImages(pairs: List<Pair<Long, Boolean>>, images: List<ImageItem>): List<ImageItem> =
        withContext(Dispatchers.Default) {
            // With duplicate ids the last pair wins: [(5, true), (5, false)] maps id 5 to false.
            // Images without an entry keep the state that queryImages gave them.
            val cacheMap = pairs.associateBy { it.first }
            images.map { image -> cacheMap[image.id]?.let { image.copy(hasGps = it.second) } ?: image }
        }
}
