/*
 * Inflates the settings container layout through data binding, gives its toolbar a navigation icon
 * and a shared click listener from NavigateUpClickListener.instance, and places a
 * SettingsPreferenceFragment in the settings container as a child fragment.
 */
package com.lanbetec.mapbook.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.databinding.SettingsBinding
import app.ui.callbacks.NavigateUpClickListener
import com.lanbetec.mapbook.R

/** The settings screen: a toolbar that navigates up, and SettingsPreferenceFragment below it. */
class SettingsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: SettingsBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_settings_container, container, false)
        binding.toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material)
        binding.toolbar.setNavigationOnClickListener(NavigateUpClickListener.instance)
        // Only on a first creation, because after a recreation the child fragment manager restores
        // the fragment itself, and replacing again would swap the restored one for a fresh
        // instance.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().replace(R.id.settings, SettingsPreferenceFragment()).commit()
        }
        return binding.root
    }
}
