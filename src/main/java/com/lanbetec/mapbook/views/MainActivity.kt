package com.lanbetec.mapbook.views

import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.preference.PreferenceManager
import app.gallery.viewmodel.MainViewModel
import app.ui.callbacks.SelectedIndexObserver
import com.lanbetec.mapbook.R

/**
 * Hosts the navigation graph. An image handed over by another app (VIEW or SEND) is kept in
 * intentImageUri until GalleryFragment has handled it. Changed settings reach the theme and the
 * view model here.
 */
class MainActivity : AppCompatActivity() {

    var intentImageUri: Uri? = null

    private val viewModel: MainViewModel by viewModels()

    /** The theme mode preference; SelectedIndexObserver applies it when it changes. */
    private val themeMode = MutableLiveData<String>()

    /**
     * This is kept in a field because SharedPreferences holds its listeners only weakly, so a
     * listener passed inline could be collected and stop firing.
     */
    private val preferenceListener = SharedPreferences.OnSharedPreferenceChangeListener { preferences, key ->
        when (key) {
            // themeMode has no value until this preference changes, so its observer does not run
            // at start-up.
            getString(R.string.sp_themeMode_key) -> themeMode.value = preferences.getString(key, getString(R.string.sp_theme_default))
            // The GPS filter reaches the view model only through this change. The stored value is
            // not read at start-up here.
            getString(R.string.sp_gpsOnly_key) -> viewModel.setGpsOnly(preferences.getBoolean(key, false))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Only on a fresh start. After a recreation intentImageUri stays null, so the same image
        // is not handled twice.
        if (savedInstanceState == null) {
            intentImageUri = imageUriOf(intent)
        }
        themeMode.observe(this, SelectedIndexObserver.INSTANCE)
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(preferenceListener)
    }

    override fun onDestroy() {
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(preferenceListener)
        super.onDestroy()
    }

    private fun imageUriOf(intent: Intent?): Uri? = when (intent?.action) {
        Intent.ACTION_VIEW -> intent.data
        // SEND carries the image in EXTRA_STREAM rather than in the intent data.
        Intent.ACTION_SEND -> intent.getParcelableExtra(Intent.EXTRA_STREAM)
        else -> null
    }

    companion object {
        const val STATE_INITIAL = 0
    }
}
