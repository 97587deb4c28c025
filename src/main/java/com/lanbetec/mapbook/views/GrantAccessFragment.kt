package com.lanbetec.mapbook.views

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import app.gallery.viewmodel.LaunchOnBooleanFunction
import app.gallery.viewmodel.MainViewModel
import app.ui.callbacks.DialogClickListener
import app.ui.callbacks.GrantAccessCloseListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.lanbetec.mapbook.R

/**
 * The loading screen: without the storage permission it asks for it; with it, it waits for the
 * first image query and goes on to the gallery.
 */
class GrantAccessFragment : Fragment() {

    private val viewModel: MainViewModel by activityViewModels()

    /**
     * This is registered as a property, so it happens before the fragment is created, as the
     * Activity Result API requires.
     */
    private val permissionRequest = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) {
            // the images are queried again, now with access to them
            LaunchOnBooleanFunction(viewModel).invoke(true)
            showLoading(requireView())
        } else if (!shouldShowRequestPermissionRationale(PERMISSION)) {
            // refused for good: only the app's system settings can grant it now
            MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.grant_access)
                .setMessage(R.string.grant_access_settings)
                .setPositiveButton(R.string.open_settings, DialogClickListener(this))
                .setNegativeButton(R.string.cancel, GrantAccessCloseListener.INSTANCE)
                .show()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_grant_access, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This is checked on every view creation, so a permission granted in the system settings
        // meanwhile leads straight to loading.
        if (ContextCompat.checkSelfPermission(requireContext(), PERMISSION) == PackageManager.PERMISSION_GRANTED) {
            showLoading(view)
        } else {
            // The button only asks; the result arrives in permissionRequest.
            view.findViewById<View>(R.id.button_grant_access).setOnClickListener { permissionRequest.launch(PERMISSION) }
        }
    }

    private fun showLoading(view: View) {
        view.findViewById<View>(R.id.grant_access_text).visibility = View.GONE
        view.findViewById<View>(R.id.button_grant_access).visibility = View.GONE
        view.findViewById<View>(R.id.loading_progress).visibility = View.VISIBLE
        // markers is set once the first load, metadata included, is done: the gallery then shows
        // the list that stays
        viewModel.markersLive.observe(viewLifecycleOwner, Observer { markers ->
            if (markers != null && findNavController().currentDestination?.id == R.id.loading_screen) {
                findNavController().navigate(R.id.action_loading_screen_to_gallery_screen)
            }
        })
    }

    companion object {
        const val STATE_INITIAL = 0
        const val PERMISSION = Manifest.permission.READ_EXTERNAL_STORAGE
    }
}
