/*
 * Handles the authentication step of a sign-up: it offers a choice between a passkey and a
 * password, checks the password live against the displayed rules, and submits the registration.
 * The personal data (names, email, birthdate, salutation, ad opt-out) arrives through fragment
 * arguments and is copied into fields in onCreateView. register() combines those fields with the
 * current view state into a RegistrationBody and sends it through ShopApi. registerPasskey() sends
 * a credential response for verification. The results of both go to RegistrationCallback
 * instances, which are told apart only by an integer code. The view binding exists only between
 * onCreateView and onDestroyView, so every view access goes through the nullable binding.
 */
package de.syritia.blaetterkatalog.customer.emp.fragments.auth

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.credentials.CreatePublicKeyCredentialResponse
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.api.RegisterUserMapper
import app.api.ShopApi
import app.api.ThrowableLogger
import app.auth.callbacks.ApiErrorMapper
import app.auth.callbacks.FeedbackClickListener
import app.auth.callbacks.RegistrationRadioCheckListener
import app.core.ApplicationHolder
import app.files.AppUtils
import app.prefs.ApiErrorConsumer
import app.prefs.CrashReporting
import app.prefs.DataStorePreferences
import app.prefs.SessionManager
import app.prefs.TrackingHelper
import app.ui.MasterFragment
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import autodispose2.autoDispose
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import app.ui.ThemeSwitchListener
import app.ui.binding2.FragmentRegistrationAuthenticationBinding
import app.ui.rating.ValueSupplier
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.RegistrationBody
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.auth.VerifyRegisterPasskeyBody
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ApiErrorResponse
import java.text.SimpleDateFormat
import java.util.Date
import java.util.regex.Pattern
import passkey.PasskeyHelper
import shop.listener.RegistrationListener
import androidx.viewbinding.ViewBindings

/**
 * Screen that sends the account registration with either a password or a passkey, using data
 * collected on earlier screens.
 */
class RegistrationAuthenticationFragment : MasterFragment() {

    /**
     * Built by hand in onCreateView and set to null in onDestroyView; calls made after the view is
     * gone therefore skip their view work through the safe-call chains.
     */
    var binding: FragmentRegistrationAuthenticationBinding? = null

    /**
     * Created in onCreateView from the hosting activity; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var credentialManager: PasskeyHelper
    /**
     * Stays null when the host context does not implement RegistrationListener, because onAttach
     * swallows the failed cast.
     */
    var listener: RegistrationListener? = null
    /**
     * Assigned in onViewCreated; the back button handler reads it, so a click can only happen once
     * the view exists.
     */
    lateinit var navController: NavController

    private var rejectAds = false

    lateinit var regBody: RegistrationBody
    var firstName = ""
    var lastName = ""
    private var birthdate = ""
    var email = ""
    /**
     * Filled from the "salutation" argument, where -1 means none was passed; register() maps the
     * value before sending.
     */
    private var salutation = -1
    /**
     * Updated by the password TextWatcher with the trimmed text; register() reads the password
     * from the input layout instead of from this field.
     */
    var password = ""

    /**
     * Before a fragment is attached its context is null, so this check passes only when
     * ApplicationHolder.instance already exists.
     */
    init {
        if (ApplicationHolder.instance == null && context == null) {
            throw RuntimeException("You must pass a context to create a new instance!!")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        navController = NavHostFragment.findNavController(this)
    }

    override fun initContent() {}

    /**
     * Records the error tag, then passes each message entry to ApiErrorMapper; if any step throws,
     * the exception is printed and swallowed, so the entries after it are skipped.
     */
    fun showErrors(response: ApiErrorResponse) {
        TrackingHelper.trackContentTag("regstatus_error")
        try {
            val messageMap = response.messageMap
            messageMap.entries.forEach(ApiErrorMapper(this, response))
        } catch (exc: Exception) {
            exc.printStackTrace()
        }
    }

    /**
     * The chosen drawable is set in the start/left compound slot of the TextView, replacing
     * whatever icon was there before.
     */
    fun setValidationIcon(view: TextView, isValid: Boolean) {
        val rightDrawable = if (isValid) resources.getDrawable(R.drawable.checkmark_green, null) else resources.getDrawable(R.drawable.close_red, null)
        view.setCompoundDrawablesWithIntrinsicBounds(rightDrawable, null, null, null)
    }

    /**
     * Only check events act: checking one option shows its content, hides the other and unchecks
     * the other radio. The resulting isChecked=false event for that radio falls through unchanged,
     * so the two never bounce.
     */
    fun onAuthMethodChanged(btn: CompoundButton, isChecked: Boolean) {
        val id = btn.id
        val binding = binding
        if (id == R.id.radio_passkey) {
            if (isChecked) {
                binding?.passkeyContent?.visibility = View.VISIBLE
                binding?.passwordContent?.visibility = View.GONE
                binding?.radioPassword?.isChecked = false
            }
        } else if (id == R.id.radio_password) {
            if (isChecked) {
                binding?.passkeyContent?.visibility = View.GONE
                binding?.passwordContent?.visibility = View.VISIBLE
                binding?.radioPasskey?.isChecked = false
            }
        }
    }

    /**
     * Builds the request body from fields and view state, stores it in regBody, sends it and then
     * shows the progress indicator.
     */
    fun register() {
        val registrationBody = RegistrationBody().apply {
            setRecaptcha(null)

            // The device id is sent as the literal four-character string "null", not as a null
            // value.
            setDeviceId("null")

            // prevent null entries in registration body
            if(this@RegistrationAuthenticationFragment.firstName != ""){ setFirstName(this@RegistrationAuthenticationFragment.firstName) }
            if(this@RegistrationAuthenticationFragment.lastName != ""){ setLastName(this@RegistrationAuthenticationFragment.lastName) }

            // set the correct gender
            val salutation = this@RegistrationAuthenticationFragment.salutation
            // Maps the argument value to the sent salutation: 0 becomes 2, 1 stays 1, and 2
            // becomes 0; anything else, including the default -1, also becomes 0.
            if (salutation == 0) setSalutation(2) else if (salutation == 1) setSalutation(1) else if (salutation == 2) setSalutation(0) else setSalutation(
                0
            )

            // Leaves only the apply block: with no view, birthday, email, password, terms and ad
            // flag stay unset, but the partial body is still stored and sent.
            val binding = binding ?: return@apply

            // Expects day.month.year, for example "05.03.1990", read in the default time zone; an
            // empty or malformed string throws, is printed, and leaves the birthday unset.
            val format = SimpleDateFormat("dd.MM.yyyy")
            try {
                val date: Date = format.parse(birthdate)!!
                setBirthday(date.time)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            setEmail(this@RegistrationAuthenticationFragment.email.trim())


            // A password is included only when the password option is selected; with passkey
            // selected the body carries none.
            if(binding.radioPassword.isChecked) {
                setPassword(binding.textPassword.editText?.text.toString().trim())
            }

            setTermsAccepted(true)
            setContradictMailAds(rejectAds)
        }.also {
            this@RegistrationAuthenticationFragment.regBody = it
        }

        // The same callback class is used for success (0) and error (1); the integer selects its
        // behaviour.
        val callback = RegistrationCallback(this, 0)
        val errorCallback = RegistrationCallback(this, 1)
        // With no activity (the fragment is detached) nothing is sent, but the progress indicator
        // below is still shown.
        activity?.also { owner ->
            val appContext = SessionManager.getInstance()
            val body = regBody
            val responseConsumer = callback
            val authToken = DataStorePreferences.readDeviceToken()
            val scheduler = Schedulers.io()
            // The response is mapped with RegisterUserMapper and errors are logged before
            // delivery. Work subscribes and unsubscribes on the io scheduler, while results arrive
            // on the main thread. The header value is " Bearer " plus the stored device token.
            val request = (appContext.apiHolder.target as ShopApi)
                .register(" Bearer " + authToken, body)
                .map(RegisterUserMapper)
                .doOnError(ThrowableLogger)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(scheduler)
                .unsubscribeOn(scheduler)
            // the request is disposed together with the activity's lifecycle
            val scopeProvider = AndroidLifecycleScopeProvider.from(owner.lifecycle)
            // Errors are wrapped in ApiErrorConsumer, which receives the session manager and the
            // error callback.
            request.autoDispose(scopeProvider).subscribe(
                responseConsumer,
                ApiErrorConsumer(appContext, errorCallback)
            )
        }

        setProgressVisible(true)

    }


    /**
     * The cast throws ClassCastException for a host without the interface; it is caught so
     * attaching still succeeds.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            this.listener = context as RegistrationListener
        } catch (e: ClassCastException) {
            // the host doesn't implement RegistrationListener
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Needs an attached activity; requireActivity() throws otherwise.
        credentialManager = PasskeyHelper(requireActivity())

        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_registration_authentication, container, false)

        // Builds the exception message from the resource name of the missing id, so the error
        // names the view that was not found.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val btnBack = ViewBindings.findChildViewById(view, R.id.btn_back) as AppCompatButton? ?: missingView(R.id.btn_back)
        val btnRegistration = ViewBindings.findChildViewById(view, R.id.btn_registration) as AppCompatButton? ?: missingView(R.id.btn_registration)
        val inputPassword = ViewBindings.findChildViewById(view, R.id.input_password) as TextInputEditText? ?: missingView(R.id.input_password)
        val passkeyAuth = ViewBindings.findChildViewById(view, R.id.passkey_auth) as LinearLayout? ?: missingView(R.id.passkey_auth)
        val passkeyContent = ViewBindings.findChildViewById(view, R.id.passkey_content) as LinearLayout? ?: missingView(R.id.passkey_content)
        val passwordContent = ViewBindings.findChildViewById(view, R.id.password_content) as LinearLayout? ?: missingView(R.id.password_content)
        // These lookups are not kept in the binding, but a missing view still aborts inflation
        // through missingView.
        ViewBindings.findChildViewById(view, R.id.password_rules) as LinearLayout? ?: missingView(R.id.password_rules)
        val pwRuleCombination = ViewBindings.findChildViewById(view, R.id.pw_rule_combination) as TextView? ?: missingView(R.id.pw_rule_combination)
        val pwRuleLength = ViewBindings.findChildViewById(view, R.id.pw_rule_length) as TextView? ?: missingView(R.id.pw_rule_length)
        val pwRuleLowerUpperCase = ViewBindings.findChildViewById(view, R.id.pw_rule_lower_upper_case) as TextView? ?: missingView(R.id.pw_rule_lower_upper_case)
        val pwRuleNameEmail = ViewBindings.findChildViewById(view, R.id.pw_rule_name_email) as TextView? ?: missingView(R.id.pw_rule_name_email)
        val pwRulePattern = ViewBindings.findChildViewById(view, R.id.pw_rule_pattern) as TextView? ?: missingView(R.id.pw_rule_pattern)
        val radioPasskey = ViewBindings.findChildViewById(view, R.id.radio_passkey) as RadioButton? ?: missingView(R.id.radio_passkey)
        val radioPassword = ViewBindings.findChildViewById(view, R.id.radio_password) as RadioButton? ?: missingView(R.id.radio_password)
        ViewBindings.findChildViewById(view, R.id.text_header) as MaterialTextView? ?: missingView(R.id.text_header)
        ViewBindings.findChildViewById(view, R.id.text_login_with_passkey) as TextView? ?: missingView(R.id.text_login_with_passkey)
        ViewBindings.findChildViewById(view, R.id.text_more_security) as TextView? ?: missingView(R.id.text_more_security)
        ViewBindings.findChildViewById(view, R.id.text_passkey_encryption) as TextView? ?: missingView(R.id.text_passkey_encryption)
        val textPassword = ViewBindings.findChildViewById(view, R.id.text_password) as TextInputLayout? ?: missingView(R.id.text_password)
        ViewBindings.findChildViewById(view, R.id.text_quick_login) as TextView? ?: missingView(R.id.text_quick_login)
        ViewBindings.findChildViewById(view, R.id.text_use_passkey) as TextView? ?: missingView(R.id.text_use_passkey)
        ViewBindings.findChildViewById(view, R.id.text_what_is_passkey) as TextView? ?: missingView(R.id.text_what_is_passkey)

        // The layout root must be a ScrollView, or this cast throws ClassCastException.
        binding = FragmentRegistrationAuthenticationBinding(
            view as ScrollView, btnBack, btnRegistration, inputPassword, passkeyAuth,
            passkeyContent, passwordContent, pwRuleCombination, pwRuleLength, pwRuleLowerUpperCase,
            pwRuleNameEmail, pwRulePattern, radioPasskey, radioPassword, textPassword
        )

        binding?.apply {
            // The string arguments are mandatory: missing arguments or a missing key give null,
            // and !! throws. getBoolean returns false for a missing key, so only absent arguments
            // fail there, while salutation falls back to -1.
            firstName = arguments?.getString("forename")!!
            lastName = arguments?.getString("lastname")!!
            email = arguments?.getString("email")!!
            birthdate = arguments?.getString("birthdate")!!
            rejectAds = arguments?.getBoolean("rejectAds")!!
            salutation = arguments?.getInt("salutation", -1) ?: -1


            // Fills the {0} placeholder in the length rule text with 12.
            pwRuleLength.text = pwRuleLength.text.toString().replace("{0}", "12")

            radioPasskey.setOnCheckedChangeListener(ThemeSwitchListener(this@RegistrationAuthenticationFragment, 1))
            radioPassword.setOnCheckedChangeListener(RegistrationRadioCheckListener(this@RegistrationAuthenticationFragment))

            btnRegistration.setOnClickListener(FeedbackClickListener(this@RegistrationAuthenticationFragment, 0))

            // Returns to the previous navigation destination without registering.
            btnBack.setOnClickListener { navController.navigateUp() }


            run {
                inputPassword.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable) {}

                    override fun beforeTextChanged(
                        s: CharSequence, start: Int,
                        count: Int, after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence, start: Int, before: Int,
                        count: Int
                    ) {
                        try {
                            // also check that the binding still is the same that the listener came from
                            if ((binding != null) && (inputPassword.id == binding!!.inputPassword.id)) {
                                // The stored password is trimmed, but every rule check below uses
                                // the untrimmed text, so surrounding spaces count toward them.
                                password = s.toString().trim()

                                val pw = s.toString()
                                setValidationIcon(binding!!.pwRuleLength, AppUtils.hasValidLength(s.toString()))
                                setValidationIcon(
                                    binding!!.pwRuleCombination,
                                    AppUtils.hasLetterDigitSymbol(s.toString())
                                )
                                setValidationIcon(
                                    binding!!.pwRuleLowerUpperCase,
                                    Pattern.compile("(?=.*[a-z])(?=.*[A-Z])").matcher(pw)
                                        .find()
                                )
                                setValidationIcon(
                                    binding!!.pwRuleNameEmail,
                                    AppUtils.doesNotContainParts(firstName, lastName, email, s.toString())
                                )
                                setValidationIcon(
                                    binding!!.pwRulePattern,
                                    AppUtils.hasNoSequences(s.toString())
                                )
                            }
                        } catch (et: Exception) {
                            CrashReporting.log("TextWatcher failed for input validation")
                            CrashReporting.logException(et)
                        }
                    }
                })
            }

            // The passkey option stays visible only on API 34 or higher, with the remote flag
            // "passkey_featureFlag" true, and when Build.MODEL is not on the blacklist; otherwise
            // the whole passkey section is hidden.
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                        || !FirebaseRemoteConfig.getInstance().getBoolean("passkey_featureFlag")
                        || ValueSupplier.getPasskeyDeviceBlacklist().contains(Build.MODEL)) ){
                // hide passkey views
                passkeyAuth.visibility = View.GONE
            }


        }
        return binding?.root
    }

    /**
     * The "cancelled" tag is tracked every time the view is destroyed, whatever the reason, and
     * the binding is released afterwards.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        TrackingHelper.trackContentTag("regstatus_cancelled")
        binding = null
    }

    /**
     * Sends the trimmed email together with the credential's registration JSON; codes 2 and 3 mark
     * success and error, and nothing is sent while the fragment is detached.
     */
    fun registerPasskey(result: CreatePublicKeyCredentialResponse) {
        val request = VerifyRegisterPasskeyBody().apply {
            setEmail(this@RegistrationAuthenticationFragment.email.trim())
            setRegistrationOptions(result.registrationResponseJson)
        }
        val callback = RegistrationCallback(this, 2)
        val errorCallback = RegistrationCallback(this, 3)
        activity?.also {
            VerifyPasskeyRegistrationCall(SessionManager.getInstance(), request, it).execute(callback, errorCallback)
        }

    }



}
