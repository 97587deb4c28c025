package com.lanbetec.mapbook.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.lanbetec.mapbook.R

/** Asks for the storage permission, then waits for the first image query. */
class GrantAccessFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_grant_access, container, false)

    companion object {
        const val STATE_INITIAL = 0
    }
}
