package de.syritia.blaetterkatalog.customer.emp.fragments

import android.view.View
import androidx.navigation.Navigation
import de.syritia.blaetterkatalog.customer.emp.R

/**
 * Opens the scanner information screen from the scanner screen whose root is [view].
 */
class ScannerInfoClickListener(private val view: View) : View.OnClickListener {
    override fun onClick(v: View) {
        Navigation.findNavController(view)
            .navigate(R.id.action_barcodescannerFragment_to_barcodescannerInformation, null, null)
    }
}
