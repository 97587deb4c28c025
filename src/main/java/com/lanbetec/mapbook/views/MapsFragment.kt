package com.lanbetec.mapbook.views

import android.app.RecoverableSecurityException
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionInflater
import androidx.viewpager.widget.ViewPager
import app.databinding.MapsFragmentBinding
import app.gallery.viewmodel.MainViewModel
import app.ui.callbacks.ActionClickListener
import app.ui.callbacks.ImageListLoadObserver
import app.ui.callbacks.MapReadyListener
import app.ui.callbacks.MapsSetupRunnable
import app.ui.callbacks.MapsUiCallback
import app.ui.callbacks.PhotoSharedElementCallback
import app.ui.callbacks.ViewClickListener
import app.ui.callbacks.WindowInsetsListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.lanbetec.mapbook.R
import com.lanbetec.mapbook.behaviors.LockableBottomSheetBehavior
import com.lanbetec.mapbook.layouts.MiniImageLayoutManager
import gallery.MapPhotoPagerAdapter
import gallery.MiniAdapter
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import maps.MapHandle
import maps.SupportMapFragment
import mapsmodel.MapMarker
import utils.ViewUtils

/**
 * The map screen: the selected folder's photos in a zoomable pager and a thumbnail strip on a
 * bottom sheet, over a map with a marker at the selected photo's position.
 */
class MapsFragment : Fragment() {

    @JvmField
    var binding: MapsFragmentBinding? = null

    /**
     * The layout must declare LockableBottomSheetBehavior on the bottom sheet, or the cast in
     * onViewCreated fails.
     */
    lateinit var sheetBehavior: LockableBottomSheetBehavior<View>

    /** Set by MapReadyListener once the map is ready. */
    lateinit var map: MapHandle

    @JvmField
    var currentMarker: MapMarker? = null

    /** Index of the selected photo in the list, of the pager's page and of the strip's centred thumbnail. */
    @JvmField
    var selectedPosition = 0
    @JvmField
    var pagerPosition = 0
    @JvmField
    var thumbnailPosition = 0

    @JvmField
    var thumbnailWidth = 0

    /** The photo the screen opened with: its page's load starts the postponed enter transition. */
    @JvmField
    var defaultId = 0L

    lateinit var intentSenderLauncher: ActivityResultLauncher<IntentSenderRequest>

    private val mainViewModel: MainViewModel by activityViewModels()

    fun getViewModel(): MainViewModel = mainViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("UNCHECKED_CAST")
        intentSenderLauncher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult(),
            MapsUiCallback(this, 0) as ActivityResultCallback<ActivityResult>)
        sharedElementEnterTransition = TransitionInflater.from(requireContext()).inflateTransition(android.R.transition.move)
        setEnterSharedElementCallback(PhotoSharedElementCallback(this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<MapsFragmentBinding>(inflater, R.layout.fragment_maps, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // binding is always set by onCreateView, which runs before this.
        val binding = binding!!
        // the enter transition waits for the selected photo (MapsLoadListener)
        postponeEnterTransition()
        // 0 means no photo was selected when the screen opened.
        defaultId = mainViewModel.selectedImage.value?.id ?: 0L
        thumbnailWidth = resources.getDimensionPixelSize(R.dimen.mini_size)
        val screenWidth = resources.displayMetrics.widthPixels

        binding.buttonContainer.setOnApplyWindowInsetsListener(WindowInsetsListener(this))
        binding.backButton.setOnClickListener(ViewClickListener(this, 1))
        binding.mapTypeButton.setOnClickListener(ViewClickListener(this, 0))
        binding.shareButton.setOnClickListener(ActionClickListener(this, 0))
        binding.deleteButton.setOnClickListener(ActionClickListener(this, 1))

        @Suppress("UNCHECKED_CAST")
        sheetBehavior = BottomSheetBehavior.from(binding.bottomSheet as View) as LockableBottomSheetBehavior<View>
        // The sheet reopens in the last resting state kept in the view model, and half expanded on
        // first use.
        sheetBehavior.state = mainViewModel.mapState.value ?: BottomSheetBehavior.STATE_HALF_EXPANDED
        sheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Dragging and settling are passing states. Only resting ones are kept, because
                // setState rejects those two.
                if (newState != BottomSheetBehavior.STATE_DRAGGING && newState != BottomSheetBehavior.STATE_SETTLING) {
                    mainViewModel.mapState.value = newState
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                applySlideOffset(slideOffset)
            }
        })
        if (sheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            // Posted so it runs after the first layout, when the views have their sizes.
            binding.rootLayout.post(MapsSetupRunnable(this, 0))
        }

        val pagerAdapter = MapPhotoPagerAdapter(this, sheetBehavior, screenWidth, resources.displayMetrics.heightPixels)
        binding.viewPager.adapter = pagerAdapter
        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                pagerPosition = position
                // pagerPosition is set first, so the strip's scroll listener can tell that this
                // page is already shown.
                showImageAt(position)
            }
        })

        val miniAdapter = MiniAdapter(thumbnailWidth, ViewUtils.getColorFromAttr(requireContext(), R.attr.placeholderColor)) { image ->
            mainViewModel.selectImage(image)
        }
        binding.recyclerView.layoutManager = MiniImageLayoutManager(requireContext(), screenWidth, thumbnailWidth)
        binding.recyclerView.adapter = miniAdapter
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // the thumbnail that comes to rest in the middle is the strip's position; one the
                // user scrolled there is selected
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val centre = centredThumbnail(recyclerView)
                    if (centre != RecyclerView.NO_POSITION) {
                        thumbnailPosition = centre
                        // Only a photo different from the pager's current page is selected.
                        if (centre != pagerPosition) {
                            showImageAt(centre)
                        }
                    }
                }
            }
        })

        // The flag is boxed, so the observer keeps one flag across its calls. It starts true.
        val firstLoad = Ref.BooleanRef()
        firstLoad.element = true
        mainViewModel.imageMerger.observe(viewLifecycleOwner, ImageListLoadObserver(this, pagerAdapter, miniAdapter, firstLoad))

        (childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync(MapReadyListener(this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runnables posted earlier check binding for null, so they do nothing after this.
        binding = null
        currentMarker = null
    }

    /** Selects the photo at index of the shown list. */
    fun showImageAt(index: Int) {
        val images = mainViewModel.imageMerger.value ?: return
        // An index outside the list, as in an empty list, is ignored.
        if (index in images.indices) {
            mainViewModel.selectImage(images[index])
        }
    }

    /** Darkens the map as the sheet rises past half-way over it (offset 0 collapsed, 1 expanded). */
    fun applySlideOffset(offset: Float) {
        // For example, an offset of 0.75 gives alpha 0.5. Offsets at or below 0.5 give 0, and 1
        // gives full shade.
        binding?.shadowView?.alpha = ((offset - 0.5f) * 2f).coerceIn(0f, 1f)
    }

    /** Keeps the map's centre and controls clear of the part the sheet covers. */
    fun setMapBottomPadding(padding: Int) {
        // Only the bottom padding is set; the other sides are reset to 0.
        map.delegate.setPadding(0, 0, 0, padding)
    }

    /**
     * Deletes the photo from the media store: the deleted row count, Unit when the system asks the
     * user first (the answer comes to intentSenderLauncher), or null.
     */
    suspend fun deletePhotoFromExternalStorage(uri: Uri): Any? = withContext(Dispatchers.IO) {
        try {
            // requireContext throws if the fragment is detached by the time this runs on the IO
            // thread.
            requireContext().contentResolver.delete(uri, null, null)
        } catch (e: SecurityException) {
            // Ask the user for permission to delete when the system allows it: from API 30 with a
            // delete request, on API 29 with the action the exception offers.
            val intentSender = when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ->
                    MediaStore.createDeleteRequest(requireContext().contentResolver, listOf(uri)).intentSender
                // On API 29, only a RecoverableSecurityException carries an action. Any other
                // exception, and any level below 29, ends with null and nothing deleted.
                Build.VERSION.SDK_INT == Build.VERSION_CODES.Q -> (e as? RecoverableSecurityException)?.userAction?.actionIntent?.intentSender
                else -> null
            }
            intentSender?.let { intentSenderLauncher.launch(IntentSenderRequest.Builder(it).build()) }
        }
    }

    private fun centredThumbnail(recyclerView: RecyclerView): Int {
        // For example, a width of 1080 gives a centre of 540, so a child spanning 480 to 600 is at
        // distance 0.
        val centre = recyclerView.width / 2f
        val child = (0 until recyclerView.childCount).map { recyclerView.getChildAt(it) }
            .minByOrNull { abs((it.left + it.right) / 2f - centre) } ?: return RecyclerView.NO_POSITION
        // With no children this is NO_POSITION. A child being removed can also give NO_POSITION.
        return recyclerView.getChildAdapterPosition(child)
    }

    companion object {
        /** Read by the map screen's callbacks, to no effect. */
        const val DEFAULT_INDEX = 0
        const val DEFAULT_POSITION = 0
    }
}
