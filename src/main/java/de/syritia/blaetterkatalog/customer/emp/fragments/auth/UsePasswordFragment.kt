/*
 * Collects a code and a new password for an email passed in the arguments. A check or cross icon
 * beside each password rule is updated as the user types, and the request is handed to
 * ButtonClickListener once both fields are non-empty. onCreateView reads the email, binds the
 * views or throws, and attaches the PasswordTextWatcher and the reset button handler.
 * onViewCreated inserts the email into the detail text. The watcher stores the trimmed password
 * and refreshes five rule indicators from AppUtils checks and a case regex, logging any failure to
 * CrashReporting.
 */
package de.syritia.blaetterkatalog.customer.emp.fragments.auth

import app.ui.ButtonClickListener
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.viewbinding.ViewBindings
import app.core.ApplicationHolder
import app.files.AppUtils
import app.prefs.CrashReporting
import app.ui.MasterFragment
import app.ui.binding2.UsePasswordBinding
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView
import de.syritia.blaetterkatalog.customer.emp.R
import java.util.regex.Pattern

/**
 * Fragment for entering a code and a new password.
 */
class UsePasswordFragment : MasterFragment() {

    /**
     * Assigned in onViewCreated.
     */
    lateinit var navController: NavController

    /**
     * Set in onCreateView once every required view is found.
     */
    var binding: UsePasswordBinding?=null

    /**
     * context is null during construction because the fragment is not yet attached, so this throws
     * whenever ApplicationHolder.context is null.
     */
    init {
        if (ApplicationHolder.context == null && context == null) {
            throw RuntimeException("You must pass a context to create a new instance!!")
        }
    }

    /**
     * Both stay empty and are passed with the email to doesNotContainParts.
     */
    private val firstName: String = ""
    private val lastName: String = ""
    /**
     * Filled from the "email" argument in both onCreateView and onViewCreated.
     */
    var email: String = ""
    var trimmedPassword: String = ""

    /**
     * Requires an "email" string argument; the !! on the line below throws NullPointerException
     * when it is missing, before any view is inflated.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        (arguments?.getString("email")?.also { email = it })!!
        val view = inflater.inflate(R.layout.fragment_use_password, container, false)
        // Looks up the required child views; missingId names the first one that is not found.
        var missingId = R.id.button_reset_passkey
        run bind@{
            // Each lookup returns from bind on null, leaving missingId naming the first missing
            // view; the views not kept are only checked for presence.
            val buttonResetPasskey = ViewBindings.findChildViewById<Button>(view, R.id.button_reset_passkey) ?: return@bind
            missingId = R.id.input_code
            val inputCode = ViewBindings.findChildViewById<TextInputEditText>(view, R.id.input_code) ?: return@bind
            missingId = R.id.input_password
            val inputPassword = ViewBindings.findChildViewById<TextInputEditText>(view, R.id.input_password) ?: return@bind
            missingId = R.id.passkey_code
            ViewBindings.findChildViewById<TextInputLayout>(view, R.id.passkey_code) ?: return@bind
            missingId = R.id.passkey_recovery_detail_text
            val passkeyRecoveryDetailText =
                ViewBindings.findChildViewById<MaterialTextView>(view, R.id.passkey_recovery_detail_text) ?: return@bind
            missingId = R.id.passkey_recovery_fragment_header
            ViewBindings.findChildViewById<MaterialTextView>(view, R.id.passkey_recovery_fragment_header) ?: return@bind
            missingId = R.id.password_content
            ViewBindings.findChildViewById<LinearLayout>(view, R.id.password_content) ?: return@bind
            missingId = R.id.password_rules
            ViewBindings.findChildViewById<LinearLayout>(view, R.id.password_rules) ?: return@bind
            missingId = R.id.pw_rule_combination
            val pwRuleCombination = ViewBindings.findChildViewById<TextView>(view, R.id.pw_rule_combination) ?: return@bind
            missingId = R.id.pw_rule_length
            val pwRuleLength = ViewBindings.findChildViewById<TextView>(view, R.id.pw_rule_length) ?: return@bind
            missingId = R.id.pw_rule_lower_upper_case
            val pwRuleLowerUpperCase =
                ViewBindings.findChildViewById<TextView>(view, R.id.pw_rule_lower_upper_case) ?: return@bind
            missingId = R.id.pw_rule_name_email
            val pwRuleNameEmail = ViewBindings.findChildViewById<TextView>(view, R.id.pw_rule_name_email) ?: return@bind
            missingId = R.id.pw_rule_pattern
            val pwRulePattern = ViewBindings.findChildViewById<TextView>(view, R.id.pw_rule_pattern) ?: return@bind
            missingId = R.id.text_check_details
            ViewBindings.findChildViewById<MaterialTextView>(view, R.id.text_check_details) ?: return@bind
            missingId = R.id.text_check_mails
            ViewBindings.findChildViewById<MaterialTextView>(view, R.id.text_check_mails) ?: return@bind
            missingId = R.id.text_check_spam
            ViewBindings.findChildViewById<MaterialTextView>(view, R.id.text_check_spam) ?: return@bind
            missingId = R.id.text_login_afterwards
            ViewBindings.findChildViewById<MaterialTextView>(view, R.id.text_login_afterwards) ?: return@bind
            missingId = R.id.text_not_recieve_mail
            ViewBindings.findChildViewById<MaterialTextView>(view, R.id.text_not_recieve_mail) ?: return@bind
            missingId = R.id.text_password
            ViewBindings.findChildViewById<TextInputLayout>(view, R.id.text_password) ?: return@bind
            binding = UsePasswordBinding(
                view as ScrollView, buttonResetPasskey, inputCode, inputPassword, passkeyRecoveryDetailText,
                pwRuleCombination, pwRuleLength, pwRuleLowerUpperCase, pwRuleNameEmail, pwRulePattern
            )
            // The watcher is attached to the password field only, so the rule icons react only to
            // that field.
            binding?.inputPassword?.addTextChangedListener( PasswordTextWatcher(binding?.inputPassword!!))
            binding?.buttonResetPasskey?.setOnClickListener{
                validateInputs()
            }
            // Returning here skips the throw below, which is reached only after a failed lookup.
            return binding?.root
        }
        // For example, if pw_rule_length is absent, missingId stays R.id.pw_rule_length and its
        // resource name appears in the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        navController = NavHostFragment.findNavController(this)
        (arguments?.getString("email")?.also { email = it })!!
        binding?.apply {
            // Replaces every "{0}" in the layout's detail text with the email; for example, "Code
            // sent to {0}" with email x becomes "Code sent to x".
            passkeyRecoveryDetailText.setText(
                passkeyRecoveryDetailText.text.toString().replace("{0}", email)
            )
        }
    }

    /**
     * Sends the code and the new password once both are entered; the accepted answer goes back to the login.
     */
    private fun validateInputs() {
        // Get password input.
        val codeInput = binding?.inputCode?.text.toString()
        val password = binding?.inputPassword?.text.toString()
           // Both fields must be non-empty and are not trimmed, so a space-only entry passes; if
           // either is empty, nothing happens and no message is shown.
           if(password.isNotEmpty() && codeInput.isNotEmpty()){
               // The listener is invoked directly, as if the reset button had been clicked, with
               // this fragment and a fixed integer argument.
               ButtonClickListener(this, 2).onClick(binding?.buttonResetPasskey)
           }
    }

    /**
     * Watches one password field and refreshes the rule indicators on every change.
     */
    inner class PasswordTextWatcher(private val passwordInput: TextInputEditText) : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
        }

        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            try {
                // Validate password
                if (binding != null && passwordInput.id == binding!!.inputPassword.id) {
                    // Removes characters at or below the space character from both ends; for
                    // example, " ab\t" becomes "ab". The rule checks below use the untrimmed text.
                    trimmedPassword = charSequence.toString().trim { it <= ' ' }
                    setRuleIndicator(binding!!.pwRuleLength, AppUtils.hasValidLength(charSequence.toString()))
                    setRuleIndicator(binding!!.pwRuleCombination, AppUtils.hasLetterDigitSymbol(charSequence.toString()))
                    // Each lookahead scans ahead from the same position, so find succeeds when a
                    // lowercase letter and an uppercase letter both occur, in any order; "Ab"
                    // gives true and "ab1" gives false. Only ASCII letters count.
                    setRuleIndicator(
                        binding!!.pwRuleLowerUpperCase,
                        Pattern.compile("(?=.*[a-z])(?=.*[A-Z])").matcher(charSequence).find()
                    )
                    setRuleIndicator(
                        binding!!.pwRuleNameEmail,
                        AppUtils.doesNotContainParts(firstName, lastName, email, charSequence.toString())
                    )
                    setRuleIndicator(binding!!.pwRulePattern,
                        AppUtils.hasNoSequences(charSequence.toString()))
                }
            } catch (e: Exception) {
                // Any exception from a check is logged and swallowed, so typing continues and the
                // indicators keep their previous state.
                CrashReporting.log("TextWatcher failed for input validation")
                CrashReporting.logException(e)
            }
        }

        override fun afterTextChanged(editable: Editable) = Unit
    }

    /**
     * Empty, so a reload request has no effect here.
     */
    override fun initContent() {

    }

    /**
     * Sets the green check or the red close drawable, at its intrinsic size, as the text's left
     * drawable and clears the top, right and bottom drawables.
     */
    private fun setRuleIndicator(view: TextView, isValid: Boolean) {
        val indicator = if (isValid) {
            resources.getDrawable(R.drawable.checkmark_green, null)
        } else {
            resources.getDrawable(R.drawable.close_red, null)
        }
        view.setCompoundDrawablesWithIntrinsicBounds(indicator, null, null, null)
    }
}
