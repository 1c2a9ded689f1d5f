/*
 * Navigates from settings to the update-information screen with isLinkedFromSettings set to true.
 * UpdateInformationFragment reads that flag and passes it to every feature page as
 * LinkFromSettings.
 */
package de.syritia.blaetterkatalog.customer.emp.fragments

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import de.syritia.blaetterkatalog.customer.emp.R

/**
 * Opens the "what's new" screen from the settings.
 */
class UpdateInfoClickListener(private val fragment: Fragment) : View.OnClickListener {
    override fun onClick(v: View) {
        val bundle = Bundle()
        bundle.putBoolean("isLinkedFromSettings", true)
        // Throws IllegalStateException unless the fragment sits in a NavHostFragment.
        NavHostFragment.findNavController(fragment)
            .navigate(R.id.action_settingsFragment_to_updateInformationFragment, bundle, null)
    }
}
