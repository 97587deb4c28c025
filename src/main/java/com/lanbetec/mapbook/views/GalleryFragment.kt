/*
 * Shows the gallery as two tabs, a photo list and a folder grid, and reads all its data from a
 * MainViewModel shared at activity scope. onCreateView sends the user to the loading screen while
 * the view model's db is null. Otherwise it wires the adapters, the fast scroller and one observer
 * per LiveData, and tries to match an image URI handed to the activity so it can open it.
 * openPhotoDetail and openMapScreen put the selected image, map type and zoom into the view model
 * before navigating with a shared-element transition. loadAds and showPurchaseDialog cover the
 * free tier, and every method that uses binding!! must run between onCreateView and onDestroyView.
 */
package com.lanbetec.mapbook.views

import android.content.SharedPreferences
import android.graphics.Paint
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager

import com.bumptech.glide.Glide
import com.lanbetec.mapbook.R
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.google.android.material.snackbar.Snackbar

import me.zhanghai.android.fastscroll.FastScroller
import me.zhanghai.android.fastscroll.FastScrollerBuilder

import gallery.FolderAdapter
import gallery.GalleryCallback
import gallery.GalleryAdapter

import app.gallery.viewmodel.MainViewModel

import app.ui.callbacks.GalleryClickListener
import app.ui.callbacks.GalleryLiveDataObserver
import app.ui.callbacks.LocationIconObserver as GalleryEventListener
import app.ui.callbacks.GalleryDataObserver as ImageListLoadObserver
import app.ui.callbacks.FolderSelectedHandler as ListAdapterClickListener
import callbacks.LocationIndicatorObserver
import app.ui.callbacks.PopupStyleCallback
import app.ui.callbacks.PopupStyleCallback as PopupTextStyle
import app.ui.callbacks.PurchaseConfirmListener
import app.ui.callbacks.ImageBindingHandler
import app.ui.callbacks.ImageSharedElementCallback
import com.google.android.material.transition.Hold
import com.google.android.material.transition.MaterialFadeThrough
import app.ui.callbacks.TabSelectListener as TabObserver

import app.ui.callbacks.LocationIconObserver

import app.databinding.GalleryFragmentBinding
import decoration.GridOffsetItemDecoration
import model.FolderItem
import model.ImageItem

import metadata.getImageSize
import metadata.getImageTimestamp
import ui.enableExitTransition
import utils.ViewUtils.getColorFromAttr as getColor
import ui.navigateSafe
import app.gallery.util.AppUtils.formatDate
import utils.reloadImageItem
import utils.shouldReloadFromMediaStore

import java.io.File
import java.util.Calendar
import java.util.Date
import kotlin.math.abs

class GalleryFragment  : Fragment(){

    /**
     * activityViewModels scopes the view model to the host activity, so other fragments of that
     * activity see the same LiveData; the lazy resolves on first access, which must come after the
     * fragment is attached.
     */
    private val viewModelLazy: Lazy<MainViewModel> = activityViewModels()
    val viewModel: MainViewModel get() = viewModelLazy.value
    @JvmField
    var binding: GalleryFragmentBinding? = null
    lateinit var sharedPreferences: SharedPreferences
    @JvmField
    var needsRefresh: Boolean = false
    @JvmField
    var selectedImageId = 0L
    @JvmField
    var selectedImageName = ""
    @JvmField
    var shouldAnimateTransition = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // Inflate the layout for this fragment
        binding = GalleryFragmentBinding.inflate(inflater, container, false)
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext())

        // Without a db nothing below can be built, so the inflated but unconfigured root is
        // returned; onViewCreated repeats the same check and registers no observers in that case.
        if (viewModel.db.value == null) {
            navigateSafe(this, ActionOnlyNavDirections(R.id.action_global_to_loading_screen))
            return binding!!.root
        }
        // The selected image's return transition is prepared only when the view model asks for it;
        // the value defaults to false when the flag is unset.
        enableExitTransition(this)

        val selectedImage = viewModel.selectedImage.value
        if (selectedImage != null) {

            shouldAnimateTransition = viewModel.needsAnimateTransition.value ?: false

            if (shouldAnimateTransition) {
                selectedImageName = selectedImage.imageDir
                selectedImageId = selectedImage.id
                setExitSharedElementCallback(ImageSharedElementCallback(this))
                // The enter transition stays held until something starts it; onViewCreated
                // attaches LocationIndicatorObserver to the photo list's layout for this same
                // case.
                postponeEnterTransition()
            }

        }

        val displayMetrics = requireContext().resources.displayMetrics
        val numberOfFolderColumns = resources.getInteger(R.integer.folders_grid_span_count)

        val imagePlaceholderColor = getColor(requireContext(), R.attr.placeholderColor)

        // Creating the photo grid adapter
        val photoAdapter = GalleryAdapter(
            this,
            ImageBindingHandler(this)
        )
        photoAdapter.apply {
            // The density is truncated, e.g. 2.75 becomes 2.
            photoDimension = displayMetrics.density.toInt()
            photoGridSpanCount = requireContext().resources.getInteger(R.integer.photos_grid_span_count)
            placeholderColor = imagePlaceholderColor
            // RecyclerView holds the saved scroll state until the adapter has items, so the
            // position survives the list arriving later through LiveData.
            stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        }

        binding!!.photosGrid.apply {

            // Photos use a linear layout manager; the span count read from resources goes to the
            // adapter instead.
            layoutManager = LinearLayoutManager(context)
            adapter = photoAdapter

        }



        // Creating the folder grid adapter

        val folderAdapter = FolderAdapter(
            imagePlaceholderColor,
            ListAdapterClickListener(this)
        )
        folderAdapter.apply {
            stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        }

        binding!!.foldersGrid.apply {
            layoutManager = GridLayoutManager(
                context,
                numberOfFolderColumns
            )
            adapter = folderAdapter

            // Wider item spacing on screens between 720dp and 839dp wide
            val screenWidthDp = (displayMetrics.widthPixels / displayMetrics.density).toDouble()
            // Example: 1560 px wide at density 2.0 is 780 dp, which falls in the range, so the
            // offset is 24 dp, or 48 px; on a 400 dp screen it is 16 dp, or 32 px.
            val itemDecorationHeightInDp = if (screenWidthDp in 720.0..839.0) 24 else 16
            addItemDecoration(
                GridOffsetItemDecoration(numberOfFolderColumns, (itemDecorationHeightInDp * displayMetrics.density).toInt(), true)

            )

        }

        // GalleryEventListener, GalleryEventListener and LocationIconObserver are one class
        // imported under two names, told apart only by the integer passed with the fragment; 1 is
        // used here for toolbar menu clicks.
        binding!!.toolbar.setOnMenuItemClickListener(GalleryEventListener(this, 1))

        binding!!.toolbar.menu.findItem(R.id.menu_scan).actionView?.setOnClickListener(GalleryClickListener(this, 0))

        binding!!.tabs.addOnTabSelectedListener(TabObserver(this))
        val toolbarMenuGpsItem = binding!!.toolbar.menu.findItem(R.id.menu_gps)
        val toolbarMenuActionScanItem = binding!!.toolbar.menu.findItem(R.id.menu_scan)
        // Both safe calls can yield null, in which case the scan observer receives no indicator.
        val linearProgress = toolbarMenuActionScanItem?.actionView?.findViewById<CircularProgressIndicator>(R.id.scan_indicator)

        // Each observer is tied to viewLifecycleOwner, so it is removed when the view is destroyed
        // and binding is no longer valid.
        viewModel.currentUserLocation.observe(
            viewLifecycleOwner,
            LocationIconObserver(this, 1)
        )

        // ImageListLoadObserver is GalleryDataObserver; here it drives the scan indicator, and
        // below it is built with the photo adapter instead.
        viewModel.progressIndicatorStateScan.observe(
            viewLifecycleOwner,
            ImageListLoadObserver(this, linearProgress)
        )

        viewModel.progressIndicatorStateLocation.observe(
            viewLifecycleOwner,
            GalleryEventListener(this, 2)
        )

        viewModel.sku.observe(
            viewLifecycleOwner,
            GalleryEventListener(this, 0)
        )

        // A free user's premium state starts the premium prompt (the ads) when its date allows.
        viewModel.gpsAvailable.observe(viewLifecycleOwner, GalleryLiveDataObserver(this, 0))

        // Every tab change in the view model passes through selectTab, which also updates the
        // empty-list text.
        viewModel.tabPosition.observe(viewLifecycleOwner, Observer {
            selectTab(it)
        })

        // The photo list reaches the adapter only through this observer, and the folder list only
        // through the GalleryCallback below.
        viewModel.allImagesList.observe(
            viewLifecycleOwner,
            ImageListLoadObserver(
                photoAdapter,
                this
            )
        )

        viewModel.allFolders.observe(
            viewLifecycleOwner,
            GalleryCallback(folderAdapter, this)
        )

        // Fast scroller for the photo grid
        val thumbDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.thumb)
        val trackDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.track)
        val popupView = LayoutInflater.from(requireContext()).inflate(R.layout.popup, null) as TextView
        val typedValue = TypedValue()
        requireContext().theme.resolveAttribute(android.R.attr.actionBarSize, typedValue, true)
        // The theme attribute is resolved to a dimension resource, so the scroller's bottom
        // padding equals the action bar height.
        val actionBarSize = resources.getDimensionPixelSize(typedValue.resourceId)
        // The !! on the drawables throws if either resource fails to load.
        val fastScroller = FastScrollerBuilder(binding!!.photosGrid)
            .setThumbDrawable(thumbDrawable!!)
            .setPadding(0, 0, 0, actionBarSize)
            .setTrackDrawable(trackDrawable!!)
            .setPopupStyle(PopupTextStyle(popupView))
            .build()
        // Overrides an internal FastScroller field with half the button size
        try {
            // Any exception, such as a missing field or a wrong value type, is swallowed by the
            // empty catch below, and the builder's own value stays in place.
            val declaredField = FastScroller::class.java.getDeclaredField("a")
            declaredField.isAccessible = true
            declaredField.set(fastScroller, resources.getDimensionPixelSize(R.dimen.button_real_size_half))
        } catch (e: Exception) {
        }

        // Open the image handed over to the activity, looking it up in the gallery first
        val intentImageUri = (activity as MainActivity).intentImageUri
        // The URI is cleared once this block ends, so a later view does not handle it again; the
        // early return to the loading screen leaves it set for the next time this view is created.
        if (intentImageUri != null) {
            val imageList = viewModel.db.value
            if (imageList != null) {
                // An exact URI match opens directly; every fallback below runs only when it is
                // missing.
                val matchedImage = imageList.firstOrNull { it.uriString == intentImageUri }
                if (matchedImage != null) {
                    openPhotoDetail(matchedImage)
                } else {
                    val currentContext = requireContext()
                    // Best guess by file name, timestamp and finally the closest size
                    val candidateImage: ImageItem? = try {
                        // The labelled run lets each return@findCandidate end the search with its
                        // value, while the final when supplies the value when no early return
                        // fires.
                        run findCandidate@{
                            val path = intentImageUri.path
                            // The name is the last segment of the URI's path, and it is null when
                            // the URI has no path.
                            val name = if (path != null) File(path).name else null
                            val timestamp = getImageTimestamp(currentContext, intentImageUri)
                            if (name != null) {
                                val sameNameImages = imageList.filter { it.fileName == name }
                                // A single image with that name is accepted only when its
                                // timestamp equals the URI's timestamp, so a same-named image
                                // taken at another moment falls through to the timestamp search.
                                if (sameNameImages.size == 1) {
                                    val image = sameNameImages.first()
                                    val imageTimestamp = getImageTimestamp(currentContext, image.uriString)
                                    if (timestamp != null && imageTimestamp == timestamp) {
                                        return@findCandidate image
                                    }
                                }
                            }
                            // With no timestamp there is nothing left to compare, so the search
                            // gives up and the temporary-image path runs.
                            if (timestamp == null) {
                                return@findCandidate null
                            }
                            // The window is 1500 ms on each side, so a timestamp of 10,000 ms
                            // keeps images dated from 8,500 to 11,500 ms, both ends included.
                            val imagesAroundTimestamp = imageList.filter { image ->
                                val startDate = Date(timestamp - 1500)
                                val endDate = Date(timestamp + 1500)
                                image.imageDate in startDate..endDate
                            }
                            // Same name test as above, now limited to the images inside the
                            // window.
                            if (name != null) {
                                val sameNameImages = imagesAroundTimestamp.filter { it.fileName == name }
                                if (sameNameImages.size == 1) {
                                    val image = sameNameImages.first()
                                    if (getImageTimestamp(currentContext, image.uriString) == timestamp) {
                                        return@findCandidate image
                                    }
                                }
                            }
                            // Reads the timestamp of every image in the window, so the cost grows
                            // with the number of images taken around that moment.
                            val sameTimestampImages = imagesAroundTimestamp.filter {
                                getImageTimestamp(currentContext, it.uriString) == timestamp
                            }
                            when {
                                sameTimestampImages.isEmpty() -> null
                                sameTimestampImages.size == 1 -> sameTimestampImages.first()
                                else -> {
                                    // Sizes of the same-timestamp images only; the index chosen points into them.
                                    val sizes = ArrayList<Int>()
                                    val intentImageSize = getImageSize(currentContext, intentImageUri)
                                    for (image in sameTimestampImages) {
                                        sizes.add(getImageSize(currentContext, image.uriString))
                                    }
                                    // Example: sizes 100, 250 and 180 with an intent size of 200
                                    // give differences 100, 50 and 20, so index 2 is chosen; the
                                    // strict < keeps the earlier image on a tie.
                                    var smallestDifference = abs(sizes[0] - intentImageSize)
                                    var closestIndex = 0
                                    for (index in 1 until sizes.size) {
                                        val difference = abs(sizes[index] - intentImageSize)
                                        if (difference < smallestDifference) {
                                            closestIndex = index
                                            smallestDifference = difference
                                        }
                                    }
                                    sameTimestampImages[closestIndex]
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Any failure during the search is logged and treated as no match, which
                        // leads to the temporary-image path.
                        Log.e("Mapbook", "Error identify image from intent. " + e.message)
                        null
                    }

                    if (candidateImage != null) {
                        // The preference defaults to true, so the confirmation dialog appears
                        // until the user opts out.
                        if (sharedPreferences.getBoolean(getString(R.string.sp_show_message_candidate_image_key), true)) {
                            val dialogView = LayoutInflater.from(requireContext())
                                .inflate(R.layout.dialog_intent, null, false)
                            val checkBox = dialogView.findViewById<CheckBox>(R.id.intent_checkbox)
                            val imagePreview = dialogView.findViewById<ImageView>(R.id.intent_image_preview)
                            Glide.with(imagePreview).load(candidateImage.uriString).centerCrop().into(imagePreview)
                            var showMessageAgain = true
                            // A ticked checkbox means "don't show again", but it is saved only
                            // when OK is pressed; Cancel neither saves it nor opens the image.
                            checkBox.setOnCheckedChangeListener { _, isChecked -> showMessageAgain = !isChecked }
                            MaterialAlertDialogBuilder(requireContext(), R.style.MaterialAlertDialog_Purchase)
                                .setView(dialogView)
                                .setNegativeButton(resources.getString(R.string.cancel)) { _, _ -> }
                                .setPositiveButton(resources.getString(R.string.OK)) { _, _ ->
                                    if (!showMessageAgain) {
                                        sharedPreferences.edit()
                                            .putBoolean(getString(R.string.sp_show_message_candidate_image_key), false)
                                            .apply()
                                    }
                                    openPhotoDetail(candidateImage)
                                }
                                .show()
                        } else {
                            openPhotoDetail(candidateImage)
                        }
                    } else {
                        // The date and date string both come from the current time; the URI is the
                        // only data taken from the handed-over image.
                        val timeInMillis = Calendar.getInstance().timeInMillis
                        val date = Date(timeInMillis)
                        val calendar = Calendar.getInstance()
                        val dateString = formatDate(calendar, date)
                        val tempImageName = getString(R.string.tempImage)
                        val tempImageDate = Date(Calendar.getInstance().timeInMillis)
                        val allImagesLabel = getString(R.string.sp_selectedFolder_all_images_label)
                        val tempImage = ImageItem(0L, tempImageName, tempImageDate, dateString, 0L, allImagesLabel, intentImageUri, null, null, null)
                        // Same opt-out flow as the candidate dialog, under its own preference key.
                        if (sharedPreferences.getBoolean(getString(R.string.sp_show_message_no_image_key), true)) {
                            val dialogView = LayoutInflater.from(requireContext())
                                .inflate(R.layout.dialog_intent, null, false)
                            // The candidate dialog's layout is reused with the preview hidden and
                            // the four body texts swapped; the safe calls skip any view the layout
                            // lacks.
                            dialogView.findViewById<ImageView>(R.id.intent_image_preview)?.visibility = View.GONE
                            dialogView.findViewById<TextView>(R.id.intent_body1)?.text = getString(R.string.intent_not_found_body1)
                            dialogView.findViewById<TextView>(R.id.intent_body2)?.text = getString(R.string.intent_not_found_body2)
                            dialogView.findViewById<TextView>(R.id.intent_body3)?.text = getString(R.string.intent_not_found_body3)
                            dialogView.findViewById<TextView>(R.id.intent_body4)?.text = getString(R.string.intent_not_found_body4)
                            val checkBox = dialogView.findViewById<CheckBox>(R.id.intent_checkbox)
                            var showMessageAgain = true
                            checkBox?.setOnCheckedChangeListener { _, isChecked -> showMessageAgain = !isChecked }
                            MaterialAlertDialogBuilder(requireContext(), R.style.MaterialAlertDialog_Purchase)
                                .setView(dialogView)
                                .setNegativeButton(resources.getString(R.string.cancel)) { _, _ -> }
                                .setPositiveButton(resources.getString(R.string.OK)) { _, _ ->
                                    if (!showMessageAgain) {
                                        sharedPreferences.edit()
                                            .putBoolean(getString(R.string.sp_show_message_no_image_key), false)
                                            .apply()
                                    }
                                    // The temporary image is given to the view model before it is
                                    // opened, on both paths.
                                    viewModel.addTemporaryImage(tempImage)
                                    openPhotoDetail(tempImage)
                                }
                                .show()
                        } else {
                            viewModel.addTemporaryImage(tempImage)
                            openPhotoDetail(tempImage)
                        }
                    }
                }
            }
            (activity as MainActivity).intentImageUri = null
        }

        return binding!!.root

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is released here; any later binding!!
        // call throws.
        binding = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {

        // Matches the early return in onCreateView: with no db, no observers or listeners are
        // registered.
        if (viewModel.db.value != null) {

            viewModel.imageSelectedListener.observe(viewLifecycleOwner, Observer {
                needsRefresh = true
            })

            if (shouldAnimateTransition) {
                // Added only when onCreateView postponed the enter transition for an animated
                // return.
                binding!!.photosGrid.addOnLayoutChangeListener(LocationIndicatorObserver(this))
            }

        }

}

////////////////////////// FUN BLOCK //////////////////////////

    fun loadAds() {

        // Collects every native ad delivered by this loader and is shared by both callbacks below.
        val list = ArrayList<NativeAd>()

        // A lateinit local lets the ad callback read adLoader.isLoading; build() assigns it before
        // any ad can arrive.
        lateinit var adLoader: AdLoader

            val builder = AdLoader.Builder(requireContext(), getString(R.string.ad_mob_photos))

            val messageText: CharSequence = resources.getText(R.string.loading_ads)

            val actionText: CharSequence = resources.getText(R.string.go_premium)

            // An indefinite snackbar stays up until one of the callbacks below dismisses it, or
            // the user acts on it.
            val snackbar: Snackbar = Snackbar.make(binding!!.photosGrid, messageText, Snackbar.LENGTH_INDEFINITE)
            snackbar.setAction(actionText, GalleryClickListener(this, 1))
            snackbar.setBackgroundTint(requireContext().getColor(R.color.snack80))
            snackbar.setTextColor(requireContext().getColor(R.color.grey100))
            snackbar.setActionTextColor(requireContext().getColor(R.color.blue400))

            adLoader = builder.forNativeAd { ad : NativeAd ->

                list.add(ad)

                // Ads arrive one at a time; only when the loader has stopped loading is the
                // collected list published, the snackbar dismissed and the active state cleared.
                if (!adLoader.isLoading) {
                    viewModel.changeAdActiveState(false)
                    snackbar.dismiss()
                    viewModel.allImagesListAd.value = list
                }

            }.withAdListener(
                    object : AdListener() {

                        // Makes the failure handling run at most once for this listener.
                        private var isAdTaskCompleted = false

                        override fun onAdFailedToLoad(loadAdError: LoadAdError) {

                            if (!isAdTaskCompleted) {

                                isAdTaskCompleted = true
                                viewModel.changeAdActiveState(false)
                                // Ads published earlier are destroyed before the list collected so
                                // far replaces them.
                                viewModel.allImagesListAd.value?.forEach { it.destroy() }
                                snackbar.dismiss()
                                viewModel.allImagesListAd.value = list
                                // 2 × 60 × 1,000 = 120,000 ms, so the exit time is two minutes
                                // from now.
                                val timeClosingApp = Calendar.getInstance().timeInMillis + 2 * 60 * 1_000
                                val purgeTime = Date(timeClosingApp)

                                viewModel.scheduledExitTimes.value = purgeTime
                            }
                        }
                    }
            ).build()

        snackbar.show()

        // Set before loading starts; both completion paths above set it back to false.
        viewModel.changeAdActiveState(true)

        // Requests up to five native ads in a single load.
        adLoader.loadAds(AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build(), 5)

    }

    /**
     * Tab 1 shows the folder grid and tab 0 the photo list; any other index hides both grids.
     */
    fun selectTab(i: Int) {

            val imageListTitle =

                if (i == 1) {

                    requireContext().let { requireContext().getString(R.string.app_name) }

                } else {

                    // The title is null when no folder is selected.
                    viewModel.selectedFolder.value?.folderName
                }
            binding!!.toolbar.title = imageListTitle

            binding!!.tabs.getTabAt(i)?.select()
            /**
             * Show the correct folder list or the photo list.
             * Hide the other.
             */
            TransitionManager.beginDelayedTransition(
                /* sceneRoot = */binding!!.container,
                /* transition = */ MaterialFadeThrough()
            )
            binding!!.foldersGrid.visibility =
                if (i == 1) View.VISIBLE else View.GONE
            binding!!.photosGrid.visibility =
            if (i == 0) View.VISIBLE else View.GONE

            updateEmptyListText()
        }

        fun openMapScreen(image: ImageItem, iconView: ImageView){

            // The image may be reloaded from the content resolver before it becomes the selected
            // image.
            if(shouldReloadFromMediaStore()) viewModel.setSelectedImage(reloadImageItem(requireContext().contentResolver, image))
            else viewModel.setSelectedImage(image)

            // The stored zoom is a string preference parsed to a float, and it is null only if
            // getString returns null.
            val lastStoredMapZoom = sharedPreferences.getString(getString(R.string.sp_mapZoom_key), getString(R.string.sp_mapZoom_default))?.toFloat()

            // The satellite preference picks map type 4 and otherwise 1, with false as the
            // default.
            val lastStoredMapType: Int = if (sharedPreferences.getBoolean(getString(R.string.sp_mapSatelliteView_key), false)) {
                4
            } else {
                1
            }

            viewModel.setMapType(lastStoredMapType)

            // The initial level is always 6, while the stored zoom is passed separately and only
            // when present.
            viewModel.setInitialZoomLevel(6)

            if (lastStoredMapZoom != null) {

                viewModel.setMapLevelZoom(lastStoredMapZoom)

            }

            // Hold keeps the gallery in place under the incoming screen while the shared element
            // moves.
            exitTransition = Hold()

            // The view is paired with the image id as its shared-element name on the destination.
            val extras = iconView to image.id.toString()

            val transition = FragmentNavigatorExtras(extras)

            val navController: NavController = NavHostFragment.findNavController(this)
            val currentNode: NavDestination? = navController.currentDestination
            // Navigation runs only while the current destination offers this action, since
            // navigating from a destination that lacks it throws; a second tap after leaving the
            // gallery is therefore ignored.
            if (currentNode?.getAction(R.id.action_gallery_screen_to_map) != null) {
                navController.navigate(
                    R.id.action_gallery_screen_to_map,
                    Bundle(), null, transition
                )
            }

        }

        fun openPhotoDetail(image: ImageItem) {

            val photo = if(shouldReloadFromMediaStore()) reloadImageItem(requireContext().contentResolver, image)
            else image

            // Both false and null reset the storage type to false; only true leaves it unchanged.
            if (photo.storageType != true) {
                viewModel.setStorageType(false)
            }

            // The selected folder is built from the photo's region and city.
            viewModel.setSelectedFolder(FolderItem(photo.imageRegion, photo.imageCity))

            viewModel.setSelectedImage(photo)

            // A new ImageView that is not in any layout carries the transition name into
            // openMapScreen.
            val iconView = ImageView(requireContext())

            iconView.transitionName = image.uriString.toString()

            openMapScreen(photo, iconView)



        }

    fun showPurchaseDialog() {

        val layoutInflater = LayoutInflater.from(requireContext())

        val dialogView = layoutInflater.inflate(R.layout.dialog_purchase, null, false)

        val edtPurchaseTitle = dialogView.findViewById<TextView>(R.id.purchase_title)

        val edtPurchaseDescription = dialogView.findViewById<TextView>(R.id.purchase_description)

        val edtPurchasePromoPrice = dialogView.findViewById<TextView>(R.id.purchase_promo_price)

        val edtPurchasePrice = dialogView.findViewById<TextView>(R.id.purchase_price)

        // A null or empty sku list skips the dialog and shows the "unable to connect" toast
        // instead.
        val skuDetailsList = viewModel.sku.value

        if (!skuDetailsList.isNullOrEmpty()) {

            val skuDetailFirst = viewModel.sku.value!!.first()

            // Play Billing counts amounts in micros, where 1,000,000 micros make one unit of
            // currency.
            val priceDoublePromo = skuDetailFirst.priceAmountMicros!! / 1000000

            val price = skuDetailFirst.price

            // When the amount's text appears in the formatted price, it is swapped for the doubled
            // amount: an amount that prints as 3 in "3 €" becomes "6 €". Otherwise only the bare
            // doubled number is shown.
            val productPriceSlashed: String = if (price?.indexOf(priceDoublePromo.toString())!! > -1) {
                price!!.replace(priceDoublePromo.toString(), (priceDoublePromo * 2).toString())

            } else {
                (priceDoublePromo * 2).toString()
            }


            // The title is cut before its first "(", so "Premium (App)" becomes "Premium ".
            edtPurchaseTitle.text = skuDetailFirst.title?.let { it.substring(0, it.indexOf("(")) }

            edtPurchaseDescription.text = getString(R.string.purchase_description_template, skuDetailFirst.description)

            edtPurchasePrice.text = skuDetailFirst.price

            edtPurchasePromoPrice.text =  productPriceSlashed

            // The doubled price is struck through, while purchase_price shows the real price.
            edtPurchasePromoPrice.paintFlags = edtPurchasePromoPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

            val builder = requireContext().let {

                MaterialAlertDialogBuilder(
                    it, R.style.MaterialAlertDialog_Purchase
                )

            }.setView(dialogView)
                .setNegativeButton(requireContext().getString(R.string.cancel)) { _, _ ->

                }
                // Initiate purchase flow
                .setPositiveButton(requireContext().getString(R.string.purchase), PurchaseConfirmListener(skuDetailFirst, this))
            // create the AlertDialog and show it

            builder.show()
            return
        }

        Toast.makeText(requireContext(), getString(R.string.unable_connect), Toast.LENGTH_SHORT).show()
    }

    fun updateEmptyListText() {
        // Nothing changes while the tab position is null.
        val tabPosition = viewModel.tabPosition.value

        if (tabPosition != null) {
            // Only the current tab's list counts: on tab 0 a null or empty image list shows the
            // text, and folders are checked only on tab 1.
            val photosEmptyState = if (tabPosition == 0) {
                viewModel.allImagesList.value.isNullOrEmpty()
                //Return true or false
            } else false

            val foldersEmptyState = if (tabPosition == 1) {
                viewModel.allFolders.value.isNullOrEmpty()
            } else false

            binding!!.emptyListText.visibility =
                if (photosEmptyState || foldersEmptyState) View.VISIBLE else View.GONE
        }

    }



    /** A tapped photo opens on the map screen, its view being the shared element. */
    fun openImage(image: ImageItem, imageView: ImageView) = openMapScreen(image, imageView)

    /** The snackbar's "go premium" action offers the purchase. */
    fun onButtonClick() = showPurchaseDialog()

    /** A free user's prompt: the ads load under a snackbar that offers premium instead. */
    fun showPremiumPrompt() = loadAds()

    /** The binding's tab layout and root, as this screen names them. */
    private val GalleryFragmentBinding.tabs get() = tabLayout
    private val GalleryFragmentBinding.container get() = rootLayout

    companion object {
        const val DEFAULT_INDEX = 0

        @JvmStatic
        fun viewModelOf(fragment: GalleryFragment): MainViewModel = fragment.viewModel
    }
}
