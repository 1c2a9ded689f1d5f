/*
 * Runs a registration form screen: onCreateView inflates the layout, checks that each required
 * view exists and builds a RegistrationBinding, then refills the fields from the fragment
 * arguments when a forename was passed in. onViewCreated attaches text watchers, focus listeners,
 * a character filter on the name fields, and click and check listeners, most of which are handed
 * the fragment itself. ValidationWatcher copies the trimmed name and e-mail text into the
 * fragment's fields, and updateButtonState reads those fields plus termsAccepted to enable or dim
 * the registration button. BirthdayFormatter turns typed digits into a dd.MM.yyyy string with
 * clamped values and a cursor position, using the calendar and year held in the companion object.
 * The binding exists from onCreateView until onDestroyView sets it to null, and the null-safe
 * accesses turn later calls into no-ops.
 */
package de.syritia.blaetterkatalog.customer.emp.fragments.auth

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

import app.auth.callbacks.BirthdayFocusListener
import app.auth.callbacks.EmailFocusListener
import app.auth.callbacks.ForenameFocusListener
import app.auth.callbacks.LastNameFocusListener
import app.auth.callbacks.LoginClickListener
import app.auth.callbacks.RegistrationClickListener
import app.auth.callbacks.RejectAdsCheckListener
import app.auth.callbacks.SalutationChangeListener
import app.auth.callbacks.TermsCheckListener
import app.auth.callbacks.TermsInfoClickListener

import app.core.ApplicationHolder

import app.files.AppUtils

import app.model.LabelCount

import app.prefs.CrashReporting
import app.prefs.TrackingHelper

import app.ui.MasterFragment
import app.ui.DispatchClickListener

import app.ui.binding2.RegistrationBinding

import app.ui.include.ReuseableButtonBinding

import androidx.viewbinding.ViewBindings

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView

import de.syritia.blaetterkatalog.customer.emp.R

import sdk.integration.ActionClickListener

import shop.listener.RegistrationListener

import java.util.Calendar
import java.util.regex.Pattern

import kotlin.math.max

/**
 * Listeners created in onViewCreated receive this instance, so the public mutable fields below are
 * the form state shared between the fragment, its watchers and those listeners.
 */
class RegistrationFragment : MasterFragment() {
    /**
     * Filled from the "rejectAds" argument when arguments are restored; false by default.
     */
    var rejectAds: Boolean = false
    /**
     * Non-null only between onCreateView and onDestroyView; every use in this class goes through
     * ?. or let, so calls outside that window do nothing.
     */
    var binding: RegistrationBinding? = null
    /**
     * Set in onAttach only when the host context implements RegistrationListener, so it may stay
     * null and users must check it.
     */
    var listener: RegistrationListener? = null
    var navController: NavController? = null
    /**
     * Trimmed first-name text kept by ValidationWatcher or restored from arguments;
     * updateButtonState treats an empty string as missing.
     */
    var forename: String = ""
    var lastName: String = ""
    /**
     * Only assigned from the "birthdate" argument in this class, and then written back into the
     * birthday field.
     */
    var birthDate: String = ""
    /**
     * Loaded from a string resource in onViewCreated, so it is null until the view has been
     * created.
     */
    var birthdayHint: String? = null
    var ready: Boolean = true
    /**
     * Trimmed e-mail text; updateButtonState checks it with AppUtils.isValidEmail rather than just
     * testing for emptiness.
     */
    var email: String = ""
    /**
     * One of the four conditions updateButtonState needs to enable the registration button; false
     * until changed.
     */
    var termsAccepted: Boolean = false

    // Keeps the entered name and e-mail in sync and clears field errors once the input is usable
    inner class ValidationWatcher(private val view: View) : TextWatcher {
        override fun afterTextChanged(s: Editable) {}
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        /**
         * Runs on every keystroke; the view passed to the constructor decides which stored value
         * is updated, and field errors are only cleared here, never set.
         */
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            try {
                binding?.let { readyBinding ->
                    val binding = readyBinding
                    val email = binding.inputEmail
                    val lastname = binding.inputLastName
                    val forename = binding.inputFirstName
                    if (view.id == forename.id || view.id == lastname.id || view.id == email.id) {
                        if (view.id == forename.id) {
                            // Characters up to and including space are trimmed from both ends,
                            // then the platform line separator is removed anywhere inside, so "
                            // A\nB " becomes "AB" where the separator is \n.
                            this@RegistrationFragment.forename = s.toString().trim { it <= ' ' }.replace(
                                System.getProperty("line.separator") ?: "",
                                ""
                            )
                            // The error clears as soon as non-blank text remains; an emptied field
                            // keeps any error already shown.
                            if (this@RegistrationFragment.forename.isNotEmpty()) {
                                binding.textFirstName.error = null
                            }
                        } else if (view.id == lastname.id) {
                            lastName = s.toString().trim { it <= ' ' }.replace(
                                System.getProperty("line.separator") ?: "",
                                ""
                            )
                            if (lastName.isNotEmpty()) {
                                binding.textLastName.error = null
                            }
                        } else if (view.id == email.id) {
                            // The e-mail is only trimmed, and its error clears only once
                            // AppUtils.isValidEmail accepts the value.
                            this@RegistrationFragment.email = s.toString().trim { it <= ' ' }
                            if (AppUtils.isValidEmail(this@RegistrationFragment.email)) {
                                binding.textEmail.error = null
                            }
                        }
                    }
                }
                // Called after every change, even with no binding, because updateButtonState
                // handles a null binding itself.
                updateButtonState()
            } catch (e: Exception) {
                // An exception from the update is logged to CrashReporting and swallowed, so it
                // does not propagate out of the text change callback.
                CrashReporting.log("TextWatcher failed for input validation")
                CrashReporting.logException(e)
            }
        }
    }

    init {
        // Fragment.context is null until the fragment is attached, so at construction this check
        // passes only when ApplicationHolder.instance is already set; otherwise creating the
        // fragment throws.
        if (ApplicationHolder.instance == null && null == context) {
            throw RuntimeException("You must pass a context to create a new instance!!")
        }
    }

    /**
     * Enables the registration button only when the stored e-mail is valid, both names are
     * non-empty and termsAccepted is true; any missing condition disables it and dims it to half
     * opacity. It reads the stored fields, not the views, so those fields must be updated before
     * it runs.
     */
    fun updateButtonState() {
        binding?.let { binding ->
            val registrationButton = binding.btnRegistration
            val emailValid: Boolean = AppUtils.isValidEmail(email)
            val termsAccepted: Boolean = this@RegistrationFragment.termsAccepted
            val fornameNotEmpty: Boolean = forename != ""
            val lastNameNotEmpty: Boolean = lastName != ""

            if (emailValid && fornameNotEmpty && lastNameNotEmpty && termsAccepted) {
                registrationButton.isEnabled = true
                registrationButton.isClickable = true
                registrationButton.alpha = 1.0f
            } else {
                registrationButton.isEnabled = false
                registrationButton.isClickable = false
                registrationButton.alpha = 0.5f
            }
        }
    }

    // Rejects input that contains characters outside the allowed name character set
    inner class AllowedCharsFilter : InputFilter {
        /**
         * Tests the whole source sequence against one pattern; if every character is allowed the
         * input is kept, otherwise the entire insertion is replaced by an empty string, so pasting
         * text with one disallowed character inserts nothing.
         */
        override fun filter(
            source: CharSequence?,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int,
        ): CharSequence? {
            val pattern: Pattern = Pattern.compile("[a-zA-Z0-9\\u00C0-\\u00D6\\u00D8-\\u00F6\\u00F8-\\u00FF\\u0100-\\u017F\\u0180-\\u024F\\u1E00-\\u1EFF\\u2C60-\\u2C7F\\uA720-\\uA7FF\\uAB30-\\uAB6F\\uFB00-\\uFB06\\uFF21-\\uFF3A\\uFF41-\\uFF5A\\s\"#&',\\-./\\[\\]^_`{|}~\\\\!@\$%^*()+=?<>:;]+")
            return source?.let {
                // An empty source, as sent for deletions, or a null source yields an empty string,
                // which leaves a deletion unchanged.
                if (it.isNotEmpty()) {
                    if (!it.equals("") && !pattern.matcher(it.toString())
                            .matches()
                    ) ""
                    else source
                } else ""
            } ?: ""
        }
    }

    // Normalises birthday input to dd.MM.yyyy and returns it with the resulting cursor position
    object BirthdayFormatter {
        /**
         * str supplies the characters for positions not yet typed and must hold at least eight
         * characters; charSequence is the current field text, and birthdayFormatLabel is used only
         * to tell whether its digits differ from the new ones.
         */
        fun format(str: String, charSequence: CharSequence, birthdayFormatLabel: String): LabelCount {
            val input = charSequence.toString()
            // The regex removes every non-digit and every dot, so only digits remain, e.g.
            // "12.0a3" becomes "1203".
            var digits = input.replace("[^\\d.]|\\.".toRegex(), "")
            val oldDigits = birthdayFormatLabel.replace("[^\\d.]|\\.".toRegex(), "")

            // The cursor starts after the last digit and moves one step right for each complete
            // day or month group: 2 or 3 digits add one, 4 or more add two, so 3 digits give 4
            // (after "12.0") and 4 digits give 6 (after "12.03.").
            var position = digits.length
            var i = 2

            while (i <= digits.length && i < 6) {
                position++
                i += 2
            }

            // When the digits equal those of birthdayFormatLabel, as when only a dot was removed,
            // the cursor steps back one place; the max at the end keeps it from going below 0.
            if (digits == oldDigits) position--

            digits = if (digits.length < 8) {
                digits + str.substring(digits.length)
            } else {
                // With eight or more digits only the first eight are read as day, month and
                // four-digit year; anything beyond is dropped.
                var day = digits.substring(0, 2).toInt()
                var month = digits.substring(2, 4).toInt()
                var year = digits.substring(4, 8).toInt()
                // Month is clamped to 1..12 and year to 1900..currentYear minus 12 before the
                // month length is looked up.
                if (month < 1) month = 1 else if (month > 12) month = 12
                // The day is set to 1 first so that moving the shared calendar to a shorter month
                // cannot roll over into the next month when its current day is, say, 31.
                calendar.set(Calendar.DAY_OF_MONTH, 1)
                calendar.set(Calendar.MONTH, month - 1)
                if (year < 1900) year = 1900
                if (year > currentYear - 12) year = currentYear - 12
                calendar.set(Calendar.YEAR, year)
                // getActualMaximum gives the month length for that year, so leap years count: day
                // 31, month 02, year 1990 becomes 28.02.1990.
                val maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
                val adjustedDay = if (day > maxDay) maxDay else day
                // The day is also raised to at least 1; after clamping the year always has four
                // digits, so the result keeps the eight-digit layout.
                String.format("%02d%02d%02d", if (adjustedDay < 1) 1 else adjustedDay, month, year)
            }

            // digits holds at least eight characters here, either padded from str or reformatted,
            // so the three fixed slices stay in range.
            val segments = arrayOf(
                digits.substring(0, 2),
                digits.substring(2, 4),
                digits.substring(4, 8)
            )

            val formattedText = String.format("%s.%s.%s", segments[0], segments[1], segments[2])
            // The cursor is clamped at 0 because the decrement above gives -1 when both inputs
            // contain no digits.
            return LabelCount(formattedText, max(position, 0))
        }
    }

    /**
     * Left empty; set-up happens in onCreateView and onViewCreated.
     */
    override fun initContent() {}

    /**
     * Runs after onCreateView, so the binding exists and the fields already hold any restored
     * argument values; updateButtonState runs first so the button matches those values before any
     * watcher fires.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        navController = NavHostFragment.findNavController(this)
        birthdayHint = getString(R.string.app_registrationfragment_ddmmyyyy)

        updateButtonState()

        // The birthday field gets its own watcher, created with this fragment, instead of
        // ValidationWatcher.
        val registrationTextWatcher = RegistrationTextWatcher(this)
        binding?.inputBirthday?.addTextChangedListener(registrationTextWatcher)

        binding?.let { binding ->
            binding.inputFirstName.onFocusChangeListener = ForenameFocusListener(this, binding)
            binding.inputLastName.onFocusChangeListener = LastNameFocusListener(this, binding)
            binding.inputBirthday.onFocusChangeListener = BirthdayFocusListener(this, binding)
            binding.inputEmail.onFocusChangeListener = EmailFocusListener(this, binding)
        }

        // Assigning filters replaces any filters the layout defined on these fields; text restored
        // in onCreateView was set before this and is not filtered again.
        binding?.inputFirstName?.filters = arrayOf(AllowedCharsFilter())
        binding?.inputLastName?.filters = arrayOf(AllowedCharsFilter())

        binding?.let { readyBinding ->
            val registrationActions = readyBinding.termsInclude
            val registrationFragment = readyBinding.rejectAdsInclude
            // Each watcher is tied to its own field so onTextChanged knows which stored value to
            // update; being attached after the restored text was set, they do not fire for it.
            readyBinding.inputFirstName.addTextChangedListener(ValidationWatcher(readyBinding.inputFirstName))
            readyBinding.inputLastName.addTextChangedListener(ValidationWatcher(readyBinding.inputLastName))
            readyBinding.inputEmail.addTextChangedListener(ValidationWatcher(readyBinding.inputEmail))
            // The include bindings expose a check box and an info button; the casts require them
            // to be a CheckBox and an ImageButton.
            readyBinding.inputSalutation.setOnCheckedChangeListener(SalutationChangeListener(this))
            (registrationFragment.infoButton as ImageButton).setOnClickListener(ActionClickListener(this, 2))
            (registrationFragment.checkBox as CheckBox).setOnCheckedChangeListener(RejectAdsCheckListener(this))
            (registrationActions.checkBox as CheckBox).setOnCheckedChangeListener(TermsCheckListener(this))
            (registrationActions.infoButton as ImageButton).setOnClickListener(TermsInfoClickListener(this))
            readyBinding.btnRegistration.setOnClickListener(RegistrationClickListener(this))
        }

        // onCreateView throws when button_toLogin or button_close is missing, so these lookups
        // find both views.
        val buttonToLogin = view.findViewById<Button>(R.id.button_toLogin)!!
        buttonToLogin.setOnClickListener(LoginClickListener(this))

        val buttonClose = view.findViewById<ImageButton>(R.id.button_close)!!
        buttonClose.setOnClickListener(DispatchClickListener(this, 1))
    }

    /**
     * Runs before onCreateView; the cast succeeds only when the hosting context implements
     * RegistrationListener, and a failed cast leaves listener unchanged.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            listener = context as RegistrationListener
        } catch (e: ClassCastException) {
            // The host does not implement the listener; continue without it
        }
    }

    /**
     * Looks up every required view in a fixed order and returns the bound root only when all
     * exist; missingId is updated before each lookup, so a layout lacking input_email reports
     * input_email and later views are never checked.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val rootView = inflater.inflate(R.layout.fragment_registration, container, false)
        // Id of the first required view that could not be found
        var missingId = R.id.btn_registration
        val registrationButton = ViewBindings.findChildViewById(rootView, R.id.btn_registration) as AppCompatButton?
        if (registrationButton != null) {

            // The close, login, radio_mr, radio_ms and radio_mx views and both header texts are
            // only checked for presence and are not passed to the binding.
            missingId = R.id.button_close
            val closeButton = ViewBindings.findChildViewById(rootView, R.id.button_close) as ImageButton?
            if (closeButton != null) {

                missingId = R.id.button_toLogin
                val loginButton = ViewBindings.findChildViewById(rootView, R.id.button_toLogin) as Button?
                if (loginButton != null) {

                    missingId = R.id.input_birthday
                    val birthInput = ViewBindings.findChildViewById(rootView, R.id.input_birthday) as TextInputEditText?
                    if (birthInput != null) {

                        missingId = R.id.input_email
                        val emailInput = ViewBindings.findChildViewById(rootView, R.id.input_email) as TextInputEditText?
                        if (emailInput != null) {

                            missingId = R.id.input_firstName
                            val nameInput = ViewBindings.findChildViewById(rootView, R.id.input_firstName) as TextInputEditText?
                            if (nameInput != null) {

                                missingId = R.id.input_lastName
                                val surenameInput = ViewBindings.findChildViewById(rootView, R.id.input_lastName) as TextInputEditText?
                                if (surenameInput != null) {

                                    missingId = R.id.input_salutation
                                    val mrInput = ViewBindings.findChildViewById(rootView, R.id.input_salutation) as RadioGroup?
                                    if (mrInput != null) {

                                        missingId = R.id.radio_mr
                                        val maennlichInput = ViewBindings.findChildViewById(rootView, R.id.radio_mr) as RadioButton?
                                        if (maennlichInput != null) {

                                            missingId = R.id.radio_ms
                                            val weiblichInput = ViewBindings.findChildViewById(rootView, R.id.radio_ms) as RadioButton?
                                            if (weiblichInput != null) {

                                                missingId = R.id.radio_mx
                                                val diverseInput =
                                                    ViewBindings.findChildViewById(rootView, R.id.radio_mx) as RadioButton?
                                                if (diverseInput != null) {

                                                    missingId = R.id.radio_noSelected
                                                    val noSelected =
                                                        ViewBindings.findChildViewById(rootView, R.id.radio_noSelected) as RadioButton?
                                                    if (noSelected != null) {

                                                        missingId = R.id.reject_ads_include
                                                        val includeRejectAds =
                                                            ViewBindings.findChildViewById<View>(rootView, R.id.reject_ads_include)
                                                        if (includeRejectAds != null) {

                                                            // The include is bound through
                                                            // ReuseableButtonBinding, which gives onViewCreated
                                                            // the check box and info button inside it.
                                                            val rejectAdsBinding =
                                                                ReuseableButtonBinding.bind(includeRejectAds)

                                                            missingId = R.id.terms_error_text
                                                            val titleAnrede = ViewBindings.findChildViewById(rootView, R.id.terms_error_text) as TextView?
                                                            if (titleAnrede != null) {

                                                                missingId = R.id.terms_include
                                                                val includeAGB = ViewBindings.findChildViewById<View>(rootView, R.id.terms_include)
                                                                if (includeAGB != null) {

                                                                    val agbBinding = ReuseableButtonBinding.bind(
                                                                        includeAGB)
                                                                    missingId = R.id.text_birthday
                                                                    val hint = ViewBindings.findChildViewById(rootView, R.id.text_birthday) as TextInputLayout?
                                                                    if (hint != null) {

                                                                        missingId = R.id.text_email
                                                                        val emailText = ViewBindings.findChildViewById(rootView, R.id.text_email) as TextInputLayout?
                                                                        if (emailText != null) {

                                                                            missingId = R.id.text_firstName
                                                                            val nameText = ViewBindings.findChildViewById(rootView, R.id.text_firstName) as TextInputLayout?
                                                                            if (nameText != null) {

                                                                                missingId = R.id.text_header
                                                                                val headline = ViewBindings.findChildViewById(rootView, R.id.text_header) as MaterialTextView?
                                                                                if (headline != null) {

                                                                                    missingId = R.id.text_lastName
                                                                                    val surenameText =
                                                                                        ViewBindings.findChildViewById(rootView, R.id.text_lastName) as TextInputLayout?
                                                                                    if (surenameText != null) {

                                                                                        missingId = R.id.text_salutation
                                                                                        val titleAnrede =
                                                                                            ViewBindings.findChildViewById(rootView, R.id.text_salutation) as TextView?
                                                                                        if (titleAnrede != null) {

                                                                                            // The layout root must be a ScrollView or this cast
                                                                                            // throws.
                                                                                            binding = RegistrationBinding(
                                                                                                rootView as ScrollView,
                                                                                                registrationButton,
                                                                                                birthInput,
                                                                                                emailInput,
                                                                                                nameInput,
                                                                                                surenameInput,
                                                                                                mrInput,
                                                                                                noSelected,
                                                                                                rejectAdsBinding,
                                                                                                agbBinding,
                                                                                                emailText,
                                                                                                nameText,
                                                                                                surenameText,
                                                                                            )
                                                                                            // Arguments are applied only when they carry a
                                                                                            // "forename" string; "lastname", "email" and
                                                                                            // "birthdate" must then be present too, because each
                                                                                            // !! throws otherwise.
                                                                                            val bundle = arguments
                                                                                            if (bundle != null) {
                                                                                                if (bundle.getString(
                                                                                                        "forename"
                                                                                                    ) != null
                                                                                                ) {
                                                                                                    forename =
                                                                                                        bundle.getString(
                                                                                                            "forename"
                                                                                                        )!!
                                                                                                    lastName =
                                                                                                        bundle.getString(
                                                                                                            "lastname"
                                                                                                        )!!
                                                                                                    email =
                                                                                                        bundle.getString(
                                                                                                            "email"
                                                                                                        )!!
                                                                                                    birthDate =
                                                                                                        bundle.getString(
                                                                                                            "birthdate"
                                                                                                        )!!
                                                                                                    // getBoolean yields false when "rejectAds" is
                                                                                                    // absent.
                                                                                                    rejectAds =
                                                                                                        bundle.getBoolean(
                                                                                                            "rejectAds"
                                                                                                        )

                                                                                                    // Text is set before onViewCreated attaches watchers
                                                                                                    // and filters, so these values reach the fields
                                                                                                    // without ValidationWatcher running; the stored
                                                                                                    // fields were filled directly above for that reason.
                                                                                                    binding?.inputFirstName?.setText(
                                                                                                        forename
                                                                                                    )
                                                                                                    binding?.inputLastName?.setText(
                                                                                                        lastName
                                                                                                    )
                                                                                                    binding?.inputEmail?.setText(
                                                                                                        email
                                                                                                    )
                                                                                                    binding?.inputBirthday?.setText(
                                                                                                        birthDate
                                                                                                    )

                                                                                                    // getInt returns 0 when "salutation" is missing,
                                                                                                    // which checks the group's first child; a negative
                                                                                                    // index selects radioNoSelected instead, and a
                                                                                                    // non-negative index must point at an existing
                                                                                                    // RadioButton child or the cast fails.
                                                                                                    val index =
                                                                                                        bundle.getInt("salutation")
                                                                                                    if (index >= 0) {
                                                                                                        (binding?.inputSalutation?.getChildAt(
                                                                                                            index
                                                                                                        ) as RadioButton).isChecked =
                                                                                                            true
                                                                                                    } else {
                                                                                                        binding?.radioNoSelected?.isChecked =
                                                                                                            true
                                                                                                    }
                                                                                                }
                                                                                            }

                                                                                            // The returned root is the ScrollView held by the
                                                                                            // binding.
                                                                                            return binding?.root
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
        }

        // Reached only when one lookup returned null; getResourceName turns missingId into its
        // resource name for the message.
        throw NullPointerException(
            "Missing required view with ID: ${
                rootView.resources.getResourceName(
                    missingId
                )
            }"
        )
    }

    /**
     * Sends the cancelled tag on every view destruction, whatever caused it, then drops the
     * binding so later calls to updateButtonState and the watchers do nothing.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        TrackingHelper.trackContentTag("regstatus_cancelled")
        binding = null
    }

    /**
     * calendar is one shared instance, mutated by BirthdayFormatter for each full date;
     * currentYear is read once when the class loads, so the upper year limit stays fixed while the
     * process lives.
     */
    companion object {
        val calendar: Calendar = Calendar.getInstance()
        val currentYear: Int = calendar.get(Calendar.YEAR)
    }
}
