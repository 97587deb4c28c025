package com.lanbetec.mapbook.views

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lanbetec.mapbook.R

/**
 * Hosts the navigation graph. An image handed over by another app (VIEW or SEND) is kept in
 * intentImageUri until GalleryFragment has handled it.
 */
class MainActivity : AppCompatActivity() {

    var intentImageUri: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        if (savedInstanceState == null) {
            intentImageUri = imageUriOf(intent)
        }
    }

    private fun imageUriOf(intent: Intent?): Uri? = when (intent?.action) {
        Intent.ACTION_VIEW -> intent.data
        Intent.ACTION_SEND -> intent.getParcelableExtra(Intent.EXTRA_STREAM)
        else -> null
    }

    companion object {
        const val STATE_INITIAL = 0
    }
}
