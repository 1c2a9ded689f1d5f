package social.login

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.lifecycle.lifecycleScope

import app.ui.MasterFragment
import app.ui.ButtonClickListener
import app.ui.LoginClickListener
import app.ui.binding2.LoginBinding

import app.prefs.CrashReporting
import app.prefs.DataStorePreferences
import app.prefs.SessionManager
import app.prefs.TrackingHelper

import auth.FacebookLoginCallback

import session.SocialLoginRequest

import shop.listener.ShopListener

import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.NoCredentialException
import androidx.viewbinding.ViewBindings
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException
import com.facebook.login.widget.LoginButton
import com.google.android.gms.common.SignInButton

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.RemoteAccount
import de.syritia.blaetterkatalog.customer.emp.R

import java.util.concurrent.CancellationException

import kotlinx.coroutines.launch

/**
 * Entry point for all social logins
 */
class SocialLoginChildFragment : MasterFragment() {
    /**
     * google sign in button from the binding
     */
    var googleSignInButton: SignInButton? = null

    /**
     * facebook login button from the binding
     */
    var facebookLoginButton: LoginButton? = null

    /**
     * callback manager for facebook logins
     */
    var facebookCallbackManager: CallbackManager? = null

    /**
     * binding containing all views within this layout
     */
    private var binding: LoginBinding? = null

    /**
     * Callbacks gathered from parent
     */
    var callbacks: ShopListener? = null

    /**
     * Google Log in Client
     */
    private var googleClient: CredentialManager? = null

    /**
     * Calls all necessary preparing methods
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        //Hide Google and Facebook buttons if the last login was not done with that method
        val prefs = DataStorePreferences
        val loginTypeAsString = DataStorePreferences.readLatestLoginType()
        // The stored name is matched against LoginType names; a missing or unknown value becomes
        // NONE, which hides both buttons unless all options are requested.
        val lastLoginType = LoginType.values().firstOrNull { it.name == loginTypeAsString }
            ?: LoginType.NONE
        // Without arguments or without this key, only the button of the last used login method is
        // shown.
        val showAllLoginOptions: Boolean = arguments?.getBoolean("showAllLoginOptions") ?: false

        //google button customization
        googleSignInButton = binding?.googleButton
        googleSignInButton?.setSize(SignInButton.SIZE_STANDARD)
        // Shown only if the last login used Google or all options were requested.
        googleSignInButton?.visibility =
            if (lastLoginType.name != "GOOGLE" && !showAllLoginOptions) View.GONE else View.VISIBLE
        //facebook button customization
        facebookLoginButton = binding?.facebookButton
        // Ties the Facebook login flow to this fragment, so its result arrives in this fragment's
        // onActivityResult, which forwards it to facebookCallbackManager.
        facebookLoginButton?.setFragment(this)
        facebookLoginButton?.setPermissions("public_profile,email")
        facebookLoginButton?.visibility =
            if (lastLoginType.name != "FACEBOOK" && !showAllLoginOptions) View.GONE else View.VISIBLE

        googleSignInButton?.setOnClickListener(ButtonClickListener(this, 3))
        //add the callback here to check if login was successfully
        val callbackManager = CallbackManager.Factory.create()
        // Kept in a field because onActivityResult must pass results to this same instance that
        // the callback is registered on.
        facebookCallbackManager = callbackManager
        facebookLoginButton?.registerCallback(callbackManager, FacebookLoginCallback(this))
        facebookLoginButton?.setOnClickListener(LoginClickListener(this, 5))

        // If a valid access token is available, log in with it directly
        val accessToken: AccessToken? = AccessToken.getCurrentAccessToken()
        // An unexpired current token starts a login on every view creation, without any button
        // click.
        if (accessToken != null && !accessToken.isExpired)
            loginWithFacebook(accessToken)
    }

    override fun initContent() {
    }

    /**
     * starts google sign in and handles the result
     */
    internal fun createGoogleSignInRequest(signInAgain: Boolean) {
        // Runs before the context check, so the start is signalled even when no request is
        // launched.
        callbacks?.onGoogleSignInStarted()
        val googleIdOption = GetGoogleIdOption.Builder().setFilterByAuthorizedAccounts(false)
            .setServerClientId(getString(R.string.default_web_client_id)).build()
        val request: GetCredentialRequest = GetCredentialRequest(listOf(googleIdOption))

        try {
            context?.let { ct ->

            lifecycleScope.launch {
                try {
                    // With no googleClient the result is null, and handleGoogleCredential logs it
                    // as an unexpected credential type.
                    val result = googleClient?.getCredential(ct, request)
                    handleGoogleCredential(this@SocialLoginChildFragment, result)
                } catch (e: GetCredentialException) {
                    when (e) {
                        is NoCredentialException -> {
                            // A retry passes false, so an s_2 failure is retried at most once per
                            // user request.
                            if (signInAgain) {
                                createGoogleSignInRequest(false)
                            }
                        }
                        else ->
                            CrashReporting.logException(e)
                    }

                }
            }
            }
        } catch (e: CancellationException) {
            // a cancelled sign in request is ignored
        }
    }

    private fun handleGoogleCredential(
        fragment: SocialLoginChildFragment,
        result: GetCredentialResponse?
    ) {
        val credential = result?.credential
        if (credential is CustomCredential) {
            // Check if credential is of type Google ID
            if (credential.type == "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL") {
                try {
                    val data = GoogleIdTokenCredential.createFrom(credential.data)
                    val remoteAccount = RemoteAccount()
                    remoteAccount.setGoogleIDToken(data.idToken)
                    remoteAccount.setoAuthProviderID("GooglePlus")
                    // Login start is signalled before the activity check, so with no activity no
                    // request follows it.
                    fragment.callbacks?.onLoginStarted()

                    TrackingHelper.trackCookieEvent("Button.Login", "google", null)
                    val successCallback = fragment.callbacks?.getLoginSuccessCallback()
                    val errorCallback = fragment.callbacks?.getLoginErrorCallback()
                    fragment.activity?.let {
                        SocialLoginRequest(
                            SessionManager.getInstance(),
                            remoteAccount,
                            "GOOGLE",
                            it
                        )
                            .execute(successCallback, errorCallback)
                    }
                } catch (e: GoogleIdTokenParsingException) {
                    // Invalid Google ID token response
                    CrashReporting.log("Received an invalid google id token response: $e")
                }
            } else {
                CrashReporting.log("Unexpected type of credential")
            }
        } else {
            CrashReporting.log("Unexpected type of credential")
        }
    }

    /**
     * logs in with the given Facebook access token
     */
    fun loginWithFacebook(accessToken: AccessToken?) {
        // Null or expired tokens are ignored without any callback.
        if (accessToken != null && !accessToken.isExpired) {
            val remoteAccount = RemoteAccount()
            remoteAccount.setFacebookToken(accessToken.token)
            remoteAccount.setoAuthProviderID("facebook")
            callbacks?.onLoginStarted()

            TrackingHelper.trackCookieEvent("Button.Login", "facebook", null)
            val successCallback = callbacks?.getLoginSuccessCallback()
            val errorCallback = callbacks?.getLoginErrorCallback()
            activity?.let {
                SocialLoginRequest(
                    SessionManager.getInstance(),
                    remoteAccount,
                    "FACEBOOK",
                    it
                )
                    .execute(successCallback, errorCallback)
            }
        }
    }

    /**
     * handles result from any activity of social login
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // Pass the activity result back to the Facebook SDK
        facebookCallbackManager?.onActivityResult(requestCode, resultCode, data)
        // The Facebook SDK gets the result first; super still receives every result.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * On attach of the fragment, the ShopListener of the parent fragment is set
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Null when the parent is not a ShopListener; every callbacks call then does nothing and
        // no success or error callback is passed on.
        callbacks = parentFragment as? ShopListener
    }

    /**
     * Inflates and prepares the views
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // In a plain wrapper of the activity (no result registry owner), the Facebook button logs in
        // through this fragment (setFragment) and its onActivityResult, not under the registry's one
        // shared key, which the button of a screen left behind unregisters when it detaches after
        // this one attached.
        val view: View =
            inflater.cloneInContext(ContextWrapper(inflater.context)).inflate(R.layout.social_logins_layout, container, false)
        // Both buttons are required; a missing one throws with its resource name instead of
        // returning a half-bound view.
        val idFacebookButton = ViewBindings.findChildViewById<LoginButton>(view, R.id.facebook_login_button)
        if (idFacebookButton != null) {
            val idGoogleButton = ViewBindings.findChildViewById<SignInButton>(view, R.id.google_sign_in_button)
            if (idGoogleButton != null) {
                binding = LoginBinding(view as LinearLayout, idFacebookButton, idGoogleButton)
                // googleClient is only set when a context exists; otherwise Google sign in
                // receives no result.
                context?.let { googleClient = CredentialManager.create(it) }
                return binding?.root
            } else {
                throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(R.id.google_sign_in_button)))
            }
        } else {
            throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(R.id.facebook_login_button)))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding refers to views of the destroyed view hierarchy; onCreateView creates a new
        // one.
        binding = null
    }


}
