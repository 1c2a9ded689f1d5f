/*
 * A login fragment for large screens. It pre-fills the username from stored preferences, sets
 * autofill hints and wires the buttons to listener objects. A remote-config flag decides whether
 * the password box is shown or a PasskeyHelper is built, and the stored last login type decides
 * whether the social login child fragment is shown. Credential login runs in the host
 * LoginActivity's ioScope through a recaptcha continuation. Passkey login posts the stored
 * challenge with the authenticator's JSON, and both paths report through the consumers from
 * getLoginCallback and getErrorCallback. The view binding exists only between onCreateView and
 * onDestroyView, so every use of it is null-safe.
 */
package de.syritia.blaetterkatalog.customer.emp.fragments.auth

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.api.AvailableInstancesMapper
import app.api.ShopApi
import app.api.ThrowableLogger
import androidx.credentials.GetCredentialResponse
import androidx.credentials.PublicKeyCredential
import app.prefs.ApiErrorConsumer
import app.prefs.CrashReporting
import app.prefs.DataStorePreferences
import app.prefs.SessionManager
import app.tasks.ResponseHandler
import app.ui.AccountClickListener
import app.ui.ActionClickListener2
import app.ui.MasterFragment
import app.ui.ButtonClickListener
import app.ui.CallbackAdapter
import app.ui.MenuClickListener
import app.ui.binding2.LargeLoginBinding
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import autodispose2.autoDispose
import app.core.ApplicationHolder
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.activity.LoginActivity
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.auth.VerifyAuthenticationPasskeyBody
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.UserAuthResponse
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import dialog.ClickHandler
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import passkey.PasskeyHelper
import shop.listener.LifecycleListener
import shop.listener.LoginFragmentListener
import social.login.ProgressState
import social.login.SocialLoginChildFragment

class LargeLoginFragment : MasterFragment(), LoginFragmentListener {

    // Requires an application context to be available
    init {
        // The check runs during construction, before onAttach, so creating the fragment before
        // ApplicationHolder holds a context fails at once.
        if (ApplicationHolder.appContext == null) {
            throw RuntimeException("You must pass a context to create a new instance!!")
        }
    }

    /**
     * Set in onAttach only when the host context implements LifecycleListener; otherwise it stays
     * null, and onDetach sets it back to null.
     */
    var callback: LifecycleListener? = null
    /**
     * Non-null only from onCreateView until onDestroyView; callers outside that window get null
     * through the safe calls and do nothing.
     */
    var binding: LargeLoginBinding? = null
    /**
     * Assigned in onViewCreated; the register button's lambda reads it at click time, which is
     * always after this assignment.
     */
    lateinit var navController: NavController
    lateinit var passkeyHelper: PasskeyHelper
    /**
     * Assigned only inside showSocialLogin, so it stays uninitialized when the last login type was
     * "LARGE".
     */
    lateinit var controllerInterface: ProgressState
    lateinit var socialChildFragment: SocialLoginChildFragment
    var dismissRequested = false
    /**
     * Cleared when the passkey flag is off or the e-mail has no passkey; passkeyHelper is assigned only when the flag is on,
     * so reading passkeyHelper while this is false throws UninitializedPropertyAccessException.
     */
    var passkeyAvailable = true
    /**
     * Copied into the verification body by onAuthenticationResult, so it must hold the current
     * request's challenge before the credential response arrives.
     */
    var challenge: String = ""

    override fun onStart() {
        super.onStart()
        // Runs on every start, including returns from the background, not only on first creation.
        refreshContent()
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        navController = NavHostFragment.findNavController(this)

        //Autofill on the Edittexts
        binding?.editUsername?.editText?.setText(runBlocking { DataStorePreferences.readValueBlocking(DataStorePreferences.loginName) })
        // The autofill hint APIs exist only from API 26, so older devices skip this block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            binding?.editUsername?.editText?.setAutofillHints("emailAddress", "username")
            binding?.editUsername?.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_YES
            binding?.editPassword?.editText?.setAutofillHints("password")
            binding?.editPassword?.editText?.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_YES
        }

        // The fallback is used only when the binding or label is null; the label's text is then
        // wrapped in <u>…</u> so Html.fromHtml renders it underlined.
        val commonMessage: CharSequence = binding?.labelForgot?.text ?: "Forgot your password?"
        val forgotAccountMessage = "<u>$commonMessage</u>"
        binding?.labelForgot?.text = Html.fromHtml(forgotAccountMessage, Html.FROM_HTML_MODE_LEGACY)
        binding?.labelForgot?.setOnClickListener(AccountClickListener(this, 1))

        binding?.buttonLoginLarge?.setOnClickListener(ActionClickListener2(3, this))
        binding?.buttonOther?.setOnClickListener(MenuClickListener(this, 1))
        binding?.buttonRegister?.setOnClickListener { navController.navigate(LoginFragmentDirections.actionToRegistrationFragment()) }

        binding?.buttonClose?.setOnClickListener(CloseClickListener(this))

        view.visibility = View.VISIBLE

        // When the flag is off, the password box is made visible and passkeyHelper is never
        // assigned; when it is on, the helper is built from the host activity.
        if (!FirebaseRemoteConfig.getInstance().getBoolean("passkey_featureFlag")) {
            passkeyAvailable = false
            binding?.passwordBox?.visibility = View.VISIBLE
        } else {
            passkeyHelper = PasskeyHelper(requireActivity())
        }

        // Any value other than "LARGE", including no stored value, leads to the social login
        // section.
        val rPreferences = DataStorePreferences.readLatestLoginType()
        if (rPreferences != "LARGE") {
            showSocialLogin(binding)
        }

        // The guest button stays hidden unless the displayGuestLogin argument is true; missing
        // arguments or a missing key count as false.
        arguments?.let {
            if (it.getBoolean("displayGuestLogin")) {
                binding?.buttonGuest?.visibility = View.VISIBLE
                binding?.buttonGuest?.setOnClickListener(ClickHandler(2, this))
            }
        }
    }

    /**
     * Each call returns a new CallbackAdapter, so every request gets its own consumer.
     */
    override fun getLoginCallback(): Consumer<in ShopResponse<UserAuthResponse>> =
        CallbackAdapter(this, 1)

    override fun hideLoadingIndicator() {
        setProgressVisible(false)
    }

    /**
     * Detaching and attaching in one transaction runs onDestroyView and onCreateView again. Any
     * exception, such as committing after the state was saved, is printed and swallowed.
     */
    override fun initContent() {
        try {
            // Re-attach this fragment so that its view is rebuilt
            parentFragmentManager.beginTransaction().apply {
                detach(this@LargeLoginFragment)
                attach(this@LargeLoginFragment)
                commit()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun loginWithCredentials(token: String?, username: String?, password: String?) {

        // This cast throws when the fragment is detached or hosted by a different activity.
        val activity = activity as LoginActivity

        // The indicator is turned on before the request starts; hideLoadingIndicator is the path
        // that turns it off.
        setProgressVisible(true)

        // The continuation runs in the activity's ioScope and not in a fragment scope, so it can
        // outlive this fragment's view. Its failures go to the same error consumer as passkey
        // login.
        activity.ioScope.launch(
            block = RecaptchaLoginContinuation(
                activity = activity,
                recaptchaCallback = RecaptchaCallback(
                    callback = this,
                    token = token,
                    username = username,
                    password = password
                ),
                throwableCallback = getErrorCallback()
            )
        )
    }

    /**
     * Only a PublicKeyCredential continues the login; any other credential type returned is
     * ignored without feedback.
     */
    fun onPasskeyAuthenticated(result: GetCredentialResponse) {
        when (val credential = result.credential) {
            is PublicKeyCredential -> onAuthenticationResult(credential)
        }
    }

    fun onAuthenticationResult(response: PublicKeyCredential) {
        setProgressVisible(true)
        val body = VerifyAuthenticationPasskeyBody().apply {
            setChallenge(challenge)
            setAuthenticationOptions(response.authenticationResponseJson)
        }

        val callback = getLoginCallback()
        val errorCallback = getErrorCallback()
        // When the fragment is detached it returns without a request, but the progress indicator
        // turned on above stays visible.
        val owner: LifecycleOwner = activity ?: return
        val sessionManager = SessionManager.getInstance()
        val onSuccess = PasskeyLoginConsumer(sessionManager, callback)
        // The device token is sent as " Bearer <token>", with the leading space written here.
        val authHeader = DataStorePreferences.readDeviceToken()
        // The cast assumes the session's API target is ShopApi. The response is mapped and errors
        // are logged, then the work runs on the io scheduler and results are delivered on the main
        // thread.
        val request = (sessionManager.apiHolder.target as ShopApi)
            .verifyAuthenticationPasskey(" Bearer $authHeader", body)
            .map(AvailableInstancesMapper)
            .doOnError(ThrowableLogger)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
        // The scope comes from the activity's lifecycle, so the subscription is disposed with the
        // activity, not with this fragment's view.
        val scopeProvider = AndroidLifecycleScopeProvider.from(owner.lifecycle)
        request.autoDispose(scopeProvider).subscribe(onSuccess, ApiErrorConsumer(sessionManager, errorCallback))
    }

    fun hideKeyboard() {
        // The guard keeps requireActivity from throwing after detach and skips the call once the
        // view binding is gone.
        if (activity != null && binding?.editUsername != null) {
            val inputMethodManager = requireActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(binding?.editUsername?.windowToken, 0)
        }
    }

    // Shows the social login section for large screens
    fun showSocialLogin(binding: LargeLoginBinding?) {
        binding?.buttonOther?.visibility = View.GONE
        binding?.socialLoginContainer?.visibility = View.VISIBLE
        // A new ProgressState is created on every call, even when an existing child is reused.
        controllerInterface = ProgressState()
        // A child restored by the child fragment manager, for example after recreation, is reused
        // so that a second copy is not added to the container.
        val existingChild = childFragmentManager.findFragmentById(R.id.social_login_container)
        if (existingChild is SocialLoginChildFragment) {
            socialChildFragment = existingChild
            return
        }
        socialChildFragment = SocialLoginChildFragment()
        Bundle().apply {
            putBoolean("showAllLoginOptions", true)
            socialChildFragment.arguments = this
        }
        val loginSocialTransaction = childFragmentManager.beginTransaction()
        loginSocialTransaction.add(R.id.social_login_container, socialChildFragment, null)
        loginSocialTransaction.commit()

    }

    /**
     * It only records the request; the shown code never resets the flag.
     */
    override fun onDismissRequested() {
        dismissRequested = true
    }


    companion object {
        /**
         * The label and its listener are set only when the label is not yet visible, so repeated
         * calls keep the first listener.
         */
        fun showOtherLoginButton(fragment: LargeLoginFragment) {
            if (fragment.binding?.labelHelp?.visibility != View.VISIBLE) {
                fragment.binding?.labelHelp?.visibility = View.VISIBLE
                fragment.binding?.labelHelp?.setOnClickListener(ButtonClickListener(fragment, 1))
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val orientation = newConfig.orientation
        // Only landscape and portrait rebuild the view; an undefined orientation leaves it as it
        // is.
        when (orientation) {
            Configuration.ORIENTATION_LANDSCAPE,
            Configuration.ORIENTATION_PORTRAIT -> {
                initContent()
            }
        }

    }



    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that does not implement LifecycleListener causes a caught ClassCastException
            // and leaves callback null.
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
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        val _binding = LargeLoginBinding.inflate(inflater, container, false)
        binding = _binding
        return _binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference keeps the destroyed view hierarchy from being held by the
        // fragment.
        binding = null
    }

    override fun getErrorCallback(): Consumer<in Throwable> =
        ResponseHandler(this, 2)

    override fun onDetach() {
        super.onDetach()
        callback = null
    }

    override fun onPause() {
        super.onPause()
        // The keyboard is hidden on every pause, using the username field's window token.
        hideKeyboard()
    }
}
