/*
 * A passkey recovery screen. It takes the e-mail from the fragment arguments, puts it into the
 * detail text's placeholder and wires the create button to a FragmentClickListener. The
 * companion's verifyRegistration takes the credential creation response and builds a body from the
 * trimmed e-mail and the registration JSON. It then runs VerifyPasskeyRegistrationCall with a
 * ResultHandler and a ResultDispatcher, so onViewCreated must have set the e-mail first.
 */
package de.syritia.blaetterkatalog.customer.emp.fragments.auth

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.NavHostFragment
import app.auth.callbacks.FragmentClickListener
import androidx.credentials.CreatePublicKeyCredentialResponse
import app.prefs.CrashReporting
import app.prefs.SessionManager
import app.ui.MasterFragment
import app.ui.ResultDispatcher
import app.ui.ResultHandler
import app.core.ApplicationHolder
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.auth.VerifyRegisterPasskeyBody
import passkey.PasskeyHelper
import shop.listener.LifecycleListener
import viewbinding.RecoverPasskeyBinding

class PasskeyRecoveryFragment : MasterFragment() {

    // Requires an application context or an attached context
    init {
        // getContext is null while the constructor runs, so in practice only ApplicationHolder's
        // context decides whether this throws.
        if (ApplicationHolder.appContext == null && context == null) {
            throw RuntimeException("You must pass a context to create a new instance!!")
        }
    }

    var binding: RecoverPasskeyBinding? = null
    lateinit var credentialManager: PasskeyHelper
    /**
     * It stays uninitialized when the host does not implement LifecycleListener, and reading it
     * then throws.
     */
    lateinit var callback: LifecycleListener
    var email: String = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        credentialManager = PasskeyHelper(requireActivity())
        NavHostFragment.findNavController(this)
        // The !! throws a NullPointerException when there are no arguments or no "email" entry.
        email = arguments?.getString("email")!!

        val messageFormat = "{0}"
        // Every "{0}" in the existing text is replaced, so with email "x" a text "Sent to {0}"
        // becomes "Sent to x".
        binding?.passkeyRecoveryDetailText?.let { it.text = it.text.toString().replace(messageFormat, email) }

        binding?.buttonCreatePasskey?.setOnClickListener(FragmentClickListener(this, 0))
    }

    override fun initContent() {
        TODO("Not yet implemented")
    }

    companion object {
        fun verifyRegistration(
            fragment: PasskeyRecoveryFragment,
            result: CreatePublicKeyCredentialResponse
        ) {
            val currentFragment = fragment
            val body = VerifyRegisterPasskeyBody()
            // The predicate trims leading and trailing characters up to and including space, which
            // covers control characters as well as blanks.
            body.setEmail(currentFragment.email.trim { it <= ' ' })
            body.setRegistrationOptions(result.registrationResponseJson)
            val callback = ResultHandler(currentFragment)
            val callback2 = ResultDispatcher(currentFragment, 2)
            // A detached fragment returns here, after the body was built but before any request is
            // made.
            val activity = currentFragment.activity ?: return
            VerifyPasskeyRegistrationCall(
                SessionManager.getInstance(),
                body,
                activity
            ).execute(callback, callback2)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            callback = context as LifecycleListener
        } catch (e: ClassCastException) {
            if (CrashReporting.loggingEnabled) {
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val _binding = RecoverPasskeyBinding.inflate(inflater, container, false)
        binding = _binding
        return binding!!.root
    }

}
