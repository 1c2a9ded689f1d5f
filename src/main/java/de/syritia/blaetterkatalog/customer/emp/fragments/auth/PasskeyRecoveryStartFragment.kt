/*
 * Shows the first step of passkey recovery: it inflates a layout, checks that four required child
 * views exist, and keeps a binding over the root and the send button. Once the view exists,
 * onViewCreated takes the nav controller and the "email" argument and wires the send button to a
 * click listener. openRecovery then moves to the next screen with the same email. onViewCreated
 * must run before openRecovery, because navController is lateinit.
 */
package de.syritia.blaetterkatalog.customer.emp.fragments.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ScrollView
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.viewbinding.ViewBindings
import app.auth.callbacks.StartFragmentClickListener
import app.core.ApplicationHolder
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView
import databinding.FragmentRecoverPasskeyStartBinding
import de.syritia.blaetterkatalog.customer.emp.R
import app.ui.MasterFragment

class PasskeyRecoveryStartFragment: MasterFragment() {

    private var binding: FragmentRecoverPasskeyStartBinding? = null
    private lateinit var navController: NavController
    var email: String = ""

    /**
     * At construction no host is attached yet, so this.context is null and the check depends only
     * on ApplicationHolder.instance.
     */
    init {
        val context = this.context
        if (ApplicationHolder.instance == null && context == null) {
            throw RuntimeException("You must pass a context to create a new instance!!")
        }
    }

    override fun initContent() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_recover_passkey_start, container, false)
        // Tracks the view id reported when a required child view is missing
        var missingId = R.id.button_send_email
        val button = ViewBindings.findChildViewById<Button>(view, R.id.button_send_email)
        // The checks are nested in order, and each level moves missingId to the next view. The
        // exception therefore names the first absent view: if the button exists but input_email
        // does not, it reports input_email.
        if (button != null) {
            missingId = R.id.input_email
            if (ViewBindings.findChildViewById<TextInputLayout>(view, R.id.input_email) != null) {
                missingId = R.id.passkey_recovery_detail_text
                if (ViewBindings.findChildViewById<MaterialTextView>(view, R.id.passkey_recovery_detail_text) != null) {
                    missingId = R.id.passkey_recovery_fragment_header
                    if (ViewBindings.findChildViewById<MaterialTextView>(view, R.id.passkey_recovery_fragment_header) != null) {
                        // The cast requires the layout's root to be a ScrollView.
                        val root = view as ScrollView
                        binding = FragmentRecoverPasskeyStartBinding(root, button)
                        return root
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        navController = NavHostFragment.findNavController(this)

        // If the "email" argument or the arguments bundle is absent, the non-null assertion throws
        // a NullPointerException.
        email = arguments?.getString("email")!!

        // The code is mailed first; its answer opens the recovery screen (openRecovery).
        binding?.buttonSendEmail?.setOnClickListener(StartFragmentClickListener(this, 0))
    }

    fun openRecovery() {

            // A fresh bundle carries the stored email forward to the next screen.
            navController.navigate(R.id.action_passkeyRecoveryStartFragment_to_passKeyRecoveryAttestionFragment, Bundle().apply {
                putString("email", email)
            })
    }
}
