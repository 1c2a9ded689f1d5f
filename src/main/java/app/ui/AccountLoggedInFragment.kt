/*
 * Builds the logged-in account screen from the account_logged_in layout and wires its buttons to
 * click listeners that each hold this fragment. onCreateView inflates the layout, checks every
 * required child view and stores them in a ButtonBarBinding. onViewCreated, which the framework
 * calls afterwards, reads that binding to set visibility, background and listeners, and looks up
 * the NavController. The binding is the state these lifecycle methods share; it is cleared in
 * onDestroyView, so it is non-null only while the view exists.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import app.prefs.DataStorePreferences
import app.ui.binding2.ButtonBarBinding
import de.syritia.blaetterkatalog.customer.emp.R
import app.core.ApplicationHolder

class AccountLoggedInFragment : MasterFragment() {

    /**
     * Set in onCreateView only when all required views are found, and reset to null in
     * onDestroyView; every use goes through a safe call, so a null binding makes onViewCreated
     * skip the view setup.
     */
    var binding : ButtonBarBinding? = null
    /**
     * Assigned in onViewCreated; it holds the parent fragment's controller when there is a parent.
     */
    var navController : NavController? = null

    /**
     * Empty override; this screen does all of its setup in onCreateView and onViewCreated.
     */
    override fun initContent() {}

    /**
     * Runs at construction, so ApplicationHolder.context must be set before any instance is
     * created, including one the framework recreates; otherwise the constructor throws.
     */
    init {
        if (ApplicationHolder.context == null) {
            throw RuntimeException("You must pass a context to create a new instance!!")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val parentFragment = parentFragment
        // When this fragment is nested under a parent fragment, the lookup starts from that
        // parent; otherwise it starts from this fragment itself.
        navController = NavHostFragment.findNavController(parentFragment ?: this)
        binding?.menuButton?.setOnClickListener(LoginClickListener(this, 0))
        // Read once and used for both the close-button and the back-button decisions below.
        val isBSCShop = DataStorePreferences.isBscShop()

        binding?.apply {
            // The close button shows only in the BSC shop case and is hidden otherwise, so its
            // visibility is set explicitly on every view creation.
            if (isBSCShop) {
                closeButton.isVisible = true
                closeButton.setOnClickListener(ButtonClickListener(this@AccountLoggedInFragment, 0))
            } else {
                closeButton.isVisible = false
            }

            // Both flags must be true, for example isBscShop true and isBscActive false shows the
            // close button but hides the back button and keeps the default background.
            if (isBSCShop && DataStorePreferences.isBscActive()) {
                container.setBackgroundResource(R.drawable.bsc_background)
                backButton.isVisible = true
                backButton.setOnClickListener(BscCardClickListener(this@AccountLoggedInFragment, 0))
            } else {
                backButton.isVisible = false
            }
            // These four listeners are attached in every case; each receives this fragment, and
            // all but OrdersClickListener also get the number 0.
            cancelButton.setOnClickListener(AccountNavigationClickListener(this@AccountLoggedInFragment, 0))
            confirmButton.setOnClickListener(NavigationClickListener(this@AccountLoggedInFragment, 0))
            primaryButton.setOnClickListener(AccountClickListener(this@AccountLoggedInFragment, 0))
            saveButton.setOnClickListener(OrdersClickListener(this@AccountLoggedInFragment))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view  = inflater.inflate(R.layout.account_logged_in, container, false)
        // Each required child view is looked up in turn; the id of the first missing one is reported
        var missingId = R.id.account_bsc_button_noBsc
        if ((ViewBindings.findChildViewById<View>(view, R.id.account_bsc_button_noBsc) as MaterialButton?) != null) {
            missingId = R.id.account_main_title
            if ((ViewBindings.findChildViewById<View>(view, R.id.account_main_title) as MaterialTextView?) != null) {
                missingId = R.id.account_settings_button
                val settingsButton = ViewBindings.findChildViewById<View>(view, R.id.account_settings_button) as MaterialButton?
                if (settingsButton != null) {
                    // The layout root must be a ConstraintLayout or this cast throws
                    // ClassCastException; it is passed to the binding in two argument positions.
                    val layout = view as ConstraintLayout
                    missingId = R.id.bsc_button
                    val bscButton = ViewBindings.findChildViewById<View>(view, R.id.bsc_button) as ImageButton?
                    if (bscButton != null) {
                        missingId = R.id.bsc_card_button
                        val bscCardButton = ViewBindings.findChildViewById<View>(view, R.id.bsc_card_button) as ImageButton?
                        if (bscCardButton != null) {
                            missingId = R.id.bsc_row
                            if ((ViewBindings.findChildViewById<View>(view, R.id.bsc_row) as ConstraintLayout?) != null) {
                                missingId = R.id.emp_40_years_button
                                val emp40YearsButton = ViewBindings.findChildViewById<View>(view, R.id.emp_40_years_button) as ImageButton?
                                if (emp40YearsButton != null) {
                                    missingId = R.id.order_button
                                    val orderButton = ViewBindings.findChildViewById<View>(view, R.id.order_button) as MaterialButton?
                                    if (orderButton != null) {
                                        missingId = R.id.return_button
                                        val returnButton = ViewBindings.findChildViewById<View>(view, R.id.return_button) as MaterialButton?
                                        if (returnButton != null) {
                                            missingId = R.id.start_chat_button
                                            val startChatButton = ViewBindings.findChildViewById<View>(view, R.id.start_chat_button) as MaterialButton?
                                            if (startChatButton != null) {
                                                // Reached only when all nine lookups succeed; the
                                                // no-BSC button and the main title are checked for
                                                // presence but not stored in the binding.
                                                binding = ButtonBarBinding(layout, settingsButton, layout, bscButton, bscCardButton,
                                                    emp40YearsButton, orderButton, returnButton, startChatButton)
                                                return layout
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Turns the numeric id of the first missing view into its resource name for the message;
        // for example, a layout without bsc_row fails here and names that id.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        // Dropped before super so the fragment no longer references the destroyed view hierarchy;
        // the next onCreateView builds a new binding.
        binding = null
        super.onDestroyView()
    }
}
