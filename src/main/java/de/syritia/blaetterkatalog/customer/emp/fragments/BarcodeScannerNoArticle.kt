/*
 * Shows the result screen for a scan that leads to no article, in two variants. onCreateView
 * checks that four views exist and stores them in noArticleBinding. onViewCreated reads an
 * optional "Barcode" argument. When that argument is present, it swaps the hint text and
 * background image and makes the sale button visible. Both buttons get listeners in either case,
 * and while the view exists the back gesture leads to the scanner screen.
 */
package de.syritia.blaetterkatalog.customer.emp.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.ApplicationHolder
import app.ui.MasterFragment
import app.ui.BarcodeNoArticleClickListener
import app.ui.BarcodeNoArticleSaleClickListener
import app.ui.binding2.BarcodeScannerNoArticleBinding
import androidx.activity.OnBackPressedCallback
import androidx.navigation.Navigation
import de.syritia.blaetterkatalog.customer.emp.R
import androidx.viewbinding.ViewBindings

class BarcodeScannerNoArticle : MasterFragment() {

    /**
     * Filled from the arguments in onViewCreated. It keeps its earlier value when the fragment has
     * no arguments at all.
     */
    var barcode: String? = null

    var noArticleBinding: BarcodeScannerNoArticleBinding? = null

    override fun initContent() {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_barcodescanner_no_article, container, false)
        // Bind the required child views, reporting the first one that is missing
        val scanAgainButton = ViewBindings.findChildViewById<AppCompatButton>(root, R.id.btn_ScanAgain)
        val toSaleButton: AppCompatButton?
        val backgroundImage: AppCompatImageView?
        val hintText: TextView?
        val missingId = when {
            scanAgainButton == null -> R.id.btn_ScanAgain
            // Each later view is captured through also as it is checked. The else branch runs only
            // after all four were found, so its !! assertions hold.
            ViewBindings.findChildViewById<AppCompatButton>(root, R.id.btn_toSale).also { toSaleButton = it } == null -> R.id.btn_toSale
            ViewBindings.findChildViewById<AppCompatImageView>(root, R.id.img_secondStepBackground).also { backgroundImage = it } == null -> R.id.img_secondStepBackground
            ViewBindings.findChildViewById<TextView>(root, R.id.txt_hint).also { hintText = it } == null -> R.id.txt_hint
            else -> {
                val layout = root as ConstraintLayout
                noArticleBinding = BarcodeScannerNoArticleBinding(layout, scanAgainButton, toSaleButton!!, backgroundImage!!, hintText!!)
                return layout
            }
        }
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (ApplicationHolder.application == null) {
            throw RuntimeException("You must pass a context to create a new instance!!")
        }

        if (this.arguments != null) {
            // With the key absent, the default null leaves the default layout in place.
            barcode = requireArguments().getString("Barcode", null)
        }

        // In the scanner screen, only a store-barcode match passes this argument. A null scan
        // passes none, so the layout's own text, image and button visibility stay.
        if (barcode != null && activity != null) {
            noArticleBinding?.hintText?.text = getString(R.string.app_barcodescannernoarticle_no_extra_information_item)
            // A null theme loads the drawable without resolving theme attributes.
            noArticleBinding?.backgroundImage?.setImageDrawable(this.resources.getDrawable(R.drawable.scanner_store_result, null))
            noArticleBinding?.toSaleButton?.setVisibility(View.VISIBLE)
        }

        // Both listeners are set whether or not a barcode argument was given.
        noArticleBinding?.toSaleButton?.setOnClickListener(BarcodeNoArticleSaleClickListener(0, this))
        noArticleBinding?.scanAgainButton?.setOnClickListener(BarcodeNoArticleClickListener())

        // While the binding exists, back navigates by action id to the scanner screen instead of
        // popping the back stack.
        val goBackCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val root = noArticleBinding?.root
                if (root != null) {
                    Navigation.findNavController(root)
                        .navigate(R.id.action_barcodescannerNoArticle_to_barcodescannerFragment, null, null)
                    return
                }
                activity?.onBackPressed()
            }
        }

        activity?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            goBackCallback
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the views held by the binding; barcode keeps its value.
        noArticleBinding = null
    }
}
