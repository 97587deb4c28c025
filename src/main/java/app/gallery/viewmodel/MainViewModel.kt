package app.gallery.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import android.content.ContentUris
import android.content.Context
import android.database.ContentObserver
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore.Images.Media
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import com.lanbetec.mapbook.R
import com.google.gson.Gson
import app.gallery.map.Overlay
import app.gallery.model.FolderItem
import app.gallery.model.ImageItem
import app.gallery.model.MarkerItem
import app.gallery.observer.MediaContentObserver
import app.gallery.repository.ImageRepository
import app.gallery.util.AppUtils
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val CALCULATION_CHUNKS = 100

class MainViewModel(application: Application) : AndroidViewModel(application) {


    val repository = ImageRepository.getInstance(application)
    val gpsOnly = MutableLiveData<Boolean>()
    val lastFolderEnabled = MutableLiveData<Boolean>()
    val columnCount = MutableLiveData<Int>()
    val selectedImage: MutableLiveData<ImageItem?> = MutableLiveData()
    val selectedImageLive = selectedImage as LiveData<ImageItem?>
    val selectionEnabled = MutableLiveData<Boolean>()
    val progress = MutableLiveData<Int>()
    val selectedFolder = MutableLiveData<FolderItem?>()
    val selectedFolderLive = selectedFolder as LiveData<FolderItem?>
    val images = MutableLiveData<List<ImageItem>?>()
    val imagesLive = images as LiveData<List<ImageItem>?>
    val markers = MutableLiveData<List<Pair<Long, Boolean>>>()
    val markersLive = markers as LiveData<List<Pair<Long, Boolean>>>
    val overlays = MutableLiveData<ArrayList<Overlay>?>()
    val lastUpdated = MutableLiveData<Date>()
    val loading = MutableLiveData<Boolean>()
    val zoom = MutableLiveData<Float>()
    val zoomLive = zoom as LiveData<Float>
    val mapType = MutableLiveData<Int>()
    val mapTypeLive = mapType as LiveData<Int>
    val visibleCount = MutableLiveData<Int>()
    val visibleCountLive = visibleCount as LiveData<Int>

    init {
        repository.startBillingConnection()
    }

    val gpsAvailable = repository.gpsAvailable
    val folders = repository.folders

    var mediaObserver: ContentObserver? = null


    init {
        val context = application.applicationContext
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)

        // 0 is passed as the initial column count.
        setColumnCount(0)
        setGpsOnly(prefs.getBoolean(context.getString(R.string.sp_gpsOnly_key), false))

        // last folder
        val lastFolder = if (prefs.getBoolean(context.getString(R.string.sp_lastFolder_key), true)) {
            val id = prefs.getLong(context.getString(R.string.sp_selectedFolder_id), 0)
            // The all images label is the fallback, so getString never returns null here.
            val label = prefs.getString(context.getString(R.string.sp_selectedFolder_label), context.getString(R.string.sp_selectedFolder_all_images_label))!!
            FolderItem(id, label)
        } else {
            val label = context.getString(R.string.sp_selectedFolder_all_images_label)
            FolderItem(0, label)
        }
        selectedFolder.value = lastFolder

        setLoading(false)

        viewModelScope.launch {
            // The raw query is published first so the lists show at once; the copy with loaded
            // metadata replaces it when splitIntoChunks finishes.
            val queried = queryImages()
            images.value = queried
            val loaded = splitIntoChunks(queried)
            images.value = loaded
            // Only images whose gpsValid is known become pairs; markers is what saveData writes,
            // so this runs before the view model can be cleared.
            markers.value = toMarkerPairs(loaded)
        }


        // The observer is registered once per view model and is removed in onCleared.
        if (mediaObserver == null) {
            // reload the images when the media store changes
            mediaObserver = MediaContentObserver({ e ->
                if (e) viewModelScope.launch {
                    // A media change republishes the raw query only, so new images keep gpsValid
                    // null until something loads their metadata, and markers is not refreshed.
                    images.value = queryImages()
                }
            }, Handler(Looper.getMainLooper()))

            getApplication<Application>().contentResolver.registerContentObserver(Media.EXTERNAL_CONTENT_URI, true, mediaObserver!!)


        }
    }


    /**
     * Folders of the images, rebuilt when gpsOnly or the images change
     */
    val folderMerger = MediatorLiveData<List<FolderItem>>().apply {

        addSource(gpsOnly) {
            viewModelScope.launch { value = loadFolders() }
        }

        addSource(imagesLive) {
            viewModelScope.launch { value = loadFolders() }
        }
    }

    /**
     * Map markers of the images with valid GPS data
     */
    val markerMerger: MediatorLiveData<List<MarkerItem>> =
            MediatorLiveData<List<MarkerItem>>().apply {

        addSource(gpsOnly) {
            viewModelScope.launch { value = computeMarkers(imagesLive.value.orEmpty(), value.orEmpty()) }
        }

        addSource(imagesLive) { items ->
            viewModelScope.launch { value = computeMarkers(items.orEmpty(), value.orEmpty()) }
        }

        addSource(selectedFolderLive) {
            viewModelScope.launch { value = computeMarkers(imagesLive.value.orEmpty(), value.orEmpty()) }
        }

        addSource(gpsAvailable) {
            viewModelScope.launch { value = computeMarkers(imagesLive.value.orEmpty(), value.orEmpty()) }
        }

        addSource(overlays) {
            viewModelScope.launch { value = computeMarkers(imagesLive.value.orEmpty(), value.orEmpty()) }
        }

    }


    /**
     * Images of the selected folder, only those with valid GPS data when gpsOnly is set
     */
    val imageMerger: MediatorLiveData<List<ImageItem>> = MediatorLiveData<List<ImageItem>>().apply {

        addSource(imagesLive) { items: List<ImageItem>? ->
            val folder = selectedFolderLive.value
            // Folder id 0 stands for all images, so it and a null folder pass every image through.
            value = items.orEmpty().filter {
                (gpsOnly.value != true || it.gpsValid == true) && (folder == null || folder.id == 0L || it.folderId == folder.id)
            }
        }

        // The new flag is taken from the callback because gpsOnly.value may be read by other
        // sources before this one runs.
        addSource(gpsOnly) { b: Boolean ->
            val folder = selectedFolderLive.value
            value = imagesLive.value.orEmpty().filter {
                (!b || it.gpsValid == true) && (folder == null || folder.id == 0L || it.folderId == folder.id)
            }
        }

        addSource(selectedFolderLive) { folder ->
            value = imagesLive.value.orEmpty().filter {
                (gpsOnly.value != true || it.gpsValid == true) && (folder == null || folder.id == 0L || it.folderId == folder.id)
            }
        }

    }


    private suspend fun computeMarkers(images: List<ImageItem>, previous: List<MarkerItem>): List<MarkerItem> {
        var result: List<MarkerItem> = emptyList()

        // Heavy filtering runs off the main thread; the assignment back to value happens on the
        // main dispatcher of viewModelScope.
        withContext(Dispatchers.Default) {
            // reuse existing markers so their map overlays are kept
            result = images.filter { it.gpsValid == true }.map { image ->
                previous.find { it.id == image.id } ?: MarkerItem(id = image.id, date = image.date, image = image)
            }
        }

        return result

    }


    private fun toMarkerPairs(imageItems: List<ImageItem>): List<Pair<Long, Boolean>> {
        return imageItems
                .filter { it.gpsValid != null }.map { Pair(it.id, it.gpsValid!!) }
    }

    private suspend fun loadFolders(): List<FolderItem> {

        var tempResult: List<FolderItem> = emptyList()
        withContext(Dispatchers.IO) {
            // Values are read here on the IO thread; LiveData.value can be read off the main
            // thread, but it may change while the folders are built.
            val gps = gpsOnly.value == true
            val items = imagesLive.value.orEmpty().filter { !gps || it.gpsValid == true }
            val allImagesLabel = getApplication<Application>().getString(R.string.sp_selectedFolder_all_images_label)
            // The first entry is the all images folder with id 0 and the total count; the others
            // follow in the order their first image appears, newest first.
            tempResult = listOf(FolderItem(0, allImagesLabel, items.size)).plus(
                    items.groupBy { it.folderId }.map { (id, group) ->
                        FolderItem(id, group.first().folderName, group.size)
                    })
        }
        return tempResult

    }

    private suspend fun splitIntoChunks(images: List<ImageItem>): List<ImageItem> {
        var tempResult: List<ImageItem> = emptyList()
        val imagesWithoutGPS = images.filter { it.gpsValid == null }
        val size = imagesWithoutGPS.size
        // Progress counts down from CALCULATION_CHUNKS; it starts at 0 when there is nothing to
        // load, so the indicator never appears.
        progress.postValue(if (size > 0) {
            CALCULATION_CHUNKS
        } else {
            0
        })
        // Entry i is the processed count at which chunk i ends, (size / CALCULATION_CHUNKS) * (i +
        // 1). With 250 images lacking GPS data the borders are 2, 4, ..., 200, so the last 50
        // images report no progress. With fewer than CALCULATION_CHUNKS such images every entry is
        // 0 and progress stays at CALCULATION_CHUNKS.
        val chunks = IntArray(CALCULATION_CHUNKS) { index ->
            (size / CALCULATION_CHUNKS) * (index + 1)
        }


        withContext(Dispatchers.IO) {

            // load the missing GPS data and count the progress down at every chunk border
            var processed = 0
            tempResult = images.map { imageItem ->
                if (imageItem.gpsValid != null) {
                    imageItem
                } else {
                    val imageWithGPS = imageItem.loadMeta()
                    processed++
                    val chunk = chunks.indexOf(processed)
                    if (chunk >= 0) {
                        progress.postValue(CALCULATION_CHUNKS - chunk - 1)
                    }
                    imageWithGPS
                }
            }

        }
        return tempResult
    }

    override fun onCleared() {
        repository.stopBillingConnection()

        if (mediaObserver != null) {
            getApplication<Application>().contentResolver.unregisterContentObserver(mediaObserver!!)
        }
        // Markers are saved only for premium users.
        if (AppUtils.isPremium()) {
            saveData()
        }
        // Overlays belong to the map and are removed here so they do not outlive this view model.
        overlays.value?.forEach {
            it.remove()
        }

        // Only visible markers have their overlay removed.
        markerMerger.value
            ?.filter { it.visible }?.forEach {
            it.overlay?.remove()
        }
    }


    @SuppressLint("InlinedApi")
    suspend fun queryImages(): List<ImageItem> {
        val result = ArrayList<ImageItem>()
        val premium: Boolean = AppUtils.isPremium()

        withContext(Dispatchers.IO) {
            val monthFormat = Calendar.getInstance()

            val projection = arrayOf(Media._ID,
                    Media.DISPLAY_NAME,
                    Media.DATE_TAKEN,
                    Media.BUCKET_ID,
                    Media.BUCKET_DISPLAY_NAME,
                    Media.LATITUDE,
                    Media.LONGITUDE)

            // Sorted by DATE_TAKEN descending, so the newest image comes first; a null cursor
            // leaves the result empty.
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
                    // A missing name or bucket name becomes an empty string so ImageItem never
                    // holds null text.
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

                    // For premium users gpsValid is left null so that splitIntoChunks loads the
                    // metadata of every image; otherwise the MediaStore coordinates decide, and a
                    // 0.0 latitude or longitude counts as missing.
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

        // saveData expects markers to be set; if it is still null this throws.
        val markers = markersLive.value!!

        val gson = Gson()
        val markersJson: String = gson.toJson(markers)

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
        // Nothing is prepended until the first query has published a list; the new image goes
        // first to keep newest first order.
        val newImages = images.value?.toMutableList() ?: return
        newImages.add(0, image)
        images.value = newImages
    }
}
