/*
 * Shows a static help screen for the scanner and sends the back gesture to the scanner screen.
 * onCreateView fails fast with the name of the first missing view among nine expected ones, and
 * keeps only the close button in informationBinding. onViewCreated wires that button and registers
 * a back callback tied to the view lifecycle, and onDestroyView drops the binding.
 */
package de.syritia.blaetterkatalog.customer.emp.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.ApplicationHolder
import app.ui.MasterFragment as BaseMasterFragment
import app.ui.BarcodeInfoClickListener
import app.ui.binding2.ButtonRowBinding
import androidx.activity.OnBackPressedCallback as BackPressCallback
import de.syritia.blaetterkatalog.customer.emp.R
import androidx.navigation.Navigation as NavigationHelper
import androidx.viewbinding.ViewBindings as ViewLookup

class BarcodeScannerInformation : BaseMasterFragment() {

    var informationBinding: ButtonRowBinding? = null

    override fun initContent() {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_barcodescanner_information, container, false)
        // Bind the required child views, reporting the first one that is missing
        val closeButton = ViewLookup.findChildViewById<AppCompatButton>(root, R.id.btn_closeInfo)
        val missingId = when {
            closeButton == null -> R.id.btn_closeInfo
            // The other eight views are only checked for presence; none of them is kept in the
            // binding.
            ViewLookup.findChildViewById<LinearLayout>(root, R.id.headline) == null -> R.id.headline
            ViewLookup.findChildViewById<ImageView>(root, R.id.img_hint) == null -> R.id.img_hint
            ViewLookup.findChildViewById<ImageView>(root, R.id.img_hint2) == null -> R.id.img_hint2
            ViewLookup.findChildViewById<ImageView>(root, R.id.img_hint3) == null -> R.id.img_hint3
            ViewLookup.findChildViewById<TextView>(root, R.id.txt_headline) == null -> R.id.txt_headline
            ViewLookup.findChildViewById<TextView>(root, R.id.txt_hint) == null -> R.id.txt_hint
            ViewLookup.findChildViewById<TextView>(root, R.id.txt_hint2) == null -> R.id.txt_hint2
            ViewLookup.findChildViewById<TextView>(root, R.id.txt_hint3) == null -> R.id.txt_hint3
            else -> {
                val layout = root as ConstraintLayout
                informationBinding = ButtonRowBinding(layout, closeButton)
                return layout
            }
        }
        // Reached only when a view is missing; the message names its full resource name.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Throws before any wiring when ApplicationHolder holds no application.
        if (ApplicationHolder.application == null) {
            throw RuntimeException("You must pass a context to create a new instance!!")
        }

        informationBinding?.button?.setOnClickListener(BarcodeInfoClickListener())

        // The callback is enabled from the start, so this screen handles every back press here
        // instead of leaving it to the default back handling.
        val goBackCallback = object : BackPressCallback(true) {
            override fun handleOnBackPressed() {
                // Without a binding, the press is handed to the activity instead of navigating.
                val root = informationBinding?.root
                if (root != null) {
                    NavigationHelper.findNavController(root)
                        .navigate(R.id.action_barcodescannerInformation_to_barcodescannerFragment, null, null)
                    return
                }
                activity?.onBackPressed()
            }
        }

        // Bound to viewLifecycleOwner, so the callback is removed with the view, and a recreated
        // view registers a new one.
        activity?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            goBackCallback
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        informationBinding = null
    }
}
