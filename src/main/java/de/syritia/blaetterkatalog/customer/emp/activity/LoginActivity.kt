package de.syritia.blaetterkatalog.customer.emp.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.viewbinding.ViewBindings
import app.core.ApplicationHolder
import app.ui2.BaseActivity
import app.ui2.DestinationColorListener
import base.initRecaptchaClient
import bindings.ActivityLoginBinding
import callbacks.LoginResultCallback
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.RegistrationBody
import dialog.DialogHelper
import app.ui.ErrorHandler
import app.ui.ResponseHandler
import app.prefs.loginUser
import app.prefs.createStartUrlBundle
import app.prefs.DataStorePreferences
import app.prefs.NetworkStateMonitor
import app.prefs.SessionManager
import app.prefs.TrackingHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import shop.listener.LifecycleListener
import shop.listener.RegistrationListener
import overlay.ProgressOverlayBinding
import app.di.PlatformProvider
import requests.SessionConfigRequest
import app.startup.Session
import navigation.NavigationUtils

/**
 * A login screen that offers login via email/password.
 */
class LoginActivity : BaseActivity(), LifecycleListener, RegistrationListener, NetworkStateMonitor.StateListener {

    /**
     * Indicates if the current activity should forward to account after login.
     */
    var forwardToAccount = false

    /**
     * Responsible for guiding the user through the login flow.
     */
    lateinit var navHostFragment: NavHostFragment

    /**
     * Result launcher for showing the error screen on a connection loss.
     */
    val loginLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), LoginResultCallback())

    /**
     * Used to run reCAPTCHA initialization off the main thread.
     */
    val ioScope: CoroutineScope = CoroutineScope(Dispatchers.IO)

    val backgroundScope: CoroutineScope = CoroutineScope(Dispatchers.IO)

    val job: Job = SupervisorJob()

    /**
     * Updates the session after a login and loads the session configuration.
     */
    override fun onLoginCompleted() {
        // With push enabled, the user is logged in with the stored salted hash. Otherwise the
        // session is cleared between two tracking calls.
        if (DataStorePreferences.isPushEnabled()) {
            loginUser(DataStorePreferences.readSaltedHash() ?: "")
        } else {
            PlatformProvider.getTracker().track()
            // Kept between the two track calls. Moving it changes which session state each call
            // sees.
            Session.clear()
            PlatformProvider.getTracker().track()
        }
        // Runs in both branches, so every login reloads the session configuration.
        SessionConfigRequest(SessionManager.getInstance(), this)
            .execute(ResponseHandler(this, 3), ErrorHandler(this, 2))
    }

    /**
     * Enables the login procedure over a callback.
     *
     * @param body The registration object.
     */
    override fun onRegistrationCompleted(body: RegistrationBody) {
        // A completed registration is handled exactly like a login.
        onLoginCompleted()
    }

    /**
     * Finishes the current activity and propagates the calling intent.
     */
    override fun finishWithIntent() {
        // finish
        setResult(7, intent)
        // Result code 7 returns the intent that started this activity.
        finish()
    }

    /**
     * Configures the state of the titlebar and the start destination of the login flow.
     *
     * @param savedState The saved instance state.
     */
    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        if (ApplicationHolder.instance == null && applicationContext == null) {
            throw RuntimeException("You must pass a context to create a new instance!!")
        }

        // Starts in parallel with layout inflation and is not awaited.
        ioScope.launch {
            initRecaptchaClient(this@LoginActivity)
        }

        // inflate the layout and look up its required views
        val view = layoutInflater.inflate(R.layout.activity_login, null, false)
        // Checked only for presence. The host fragment itself is looked up through the fragment
        // manager once the content view is set.
        ViewBindings.findChildViewById<FragmentContainerView>(view, R.id.nav_login_host)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.nav_login_host))
        val overlayView = ViewBindings.findChildViewById<View>(view, R.id.progressOverlay)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.progressOverlay))
        val overlayBinding = ProgressOverlayBinding.bind(overlayView)
        val layout = view as ConstraintLayout
        val binding = ActivityLoginBinding(layout, overlayBinding)

        // set required layout flags
        setContentViewWithEdgeInsets(layout)

        // keep the progress overlay for external access
        progressOverlayBinding = overlayBinding

        // set the close icon to the bar
        supportActionBar?.apply {
            this.setDisplayHomeAsUpEnabled(true)
            this.setHomeAsUpIndicator(R.drawable.close)
        }

        // Both stay false when there is no intent.
        var startOnSignUp = false
        var startOnGuestLogin = false

        intent?.apply {
            // retrieve properties for a login after checkout
            forwardToAccount = this.getBooleanExtra("forwardToAccount", false)
            // retrieve startup destination
            startOnSignUp = this.getBooleanExtra("startWithRegistration", false)
            // retrieve guest login flag
            startOnGuestLogin = this.getBooleanExtra("displayGuestLogin", false)
        }

        // obtain handle to the managed navigation fragment
        val finder = supportFragmentManager
        // The lookup only succeeds after setContentViewWithEdgeInsets has inflated the container.
        // Otherwise the cast below throws.
        val navFragment = finder.findFragmentById(R.id.nav_login_host)
        navHostFragment = navFragment as NavHostFragment
        val controller: NavController = navHostFragment.navController

        // receive changes in the current destination
        controller.addOnDestinationChangedListener(
            DestinationColorListener(
                binding, this
            )
        )

        // inflate static navigation graph
        val graph = controller.navInflater.inflate(R.xml.nav_login)

        // define the login view before the graph is set
        when {
            // An explicit registration request overrides the remembered login type.
            startOnSignUp -> {
                graph.setStartDestination(R.id.registrationFragment)
            }
            else -> {
                // Only "GOOGLE" and "FACEBOOK" open the social login. "LARGE", any unknown value
                // and an empty value all open the large login.
                when (DataStorePreferences.readLatestLoginType()) {
                    // handle social logins
                    "GOOGLE", "FACEBOOK" -> {
                        graph.setStartDestination(R.id.socialLoginFragment)
                    }
                    // handle as large screen
                    "LARGE" -> {
                        graph.setStartDestination(R.id.largeLoginFragment)
                    }
                    // default handling of kind large screen
                    else -> {
                        graph.setStartDestination(R.id.largeLoginFragment)
                    }
                }
            }
        }

        // set the graph with the start arguments
        if (startOnGuestLogin) {
            // A guest login is tracked and passes "displayGuestLogin" as an argument to the start
            // destination.
            TrackingHelper.trackContextEvent(this, "che_login")
            val arguments = Bundle()
            arguments.putBoolean("displayGuestLogin", true)
            controller.setGraph(graph, arguments)
        } else {
            controller.setGraph(graph, null)
        }
    }

    /**
     * Removes this activity from the network state listeners.
     */
    override fun onPause() {
        // Registered only while resumed, so a connection loss in the background does not open the
        // error screen.
        super.onPause()
        NetworkStateMonitor.instance.removeListener(this)
    }

    /**
     * Adds this activity to the network state listeners.
     */
    override fun onResume() {
        super.onResume()
        NetworkStateMonitor.instance.addListener(this, this)
    }

    /**
     * Cancels the pending reCAPTCHA initialization.
     */
    override fun onDestroy() {
        ioScope.cancel()
        super.onDestroy()
    }

    /**
     * Handles the received state update from `NetworkStateMonitor`.
     *
     * @param online Indicates if online or offline state.
     */
    override fun onStateChanged(online: Boolean) {
        // open the error screen when the connection is lost
        if (!online) {
            // The result of the error screen is delivered to LoginResultCallback.
            val intent = DialogHelper.createOfflineIntent(this, DataStorePreferences, false)
            NavigationUtils.launchSafely(loginLauncher, intent)
        }
    }

    /**
     * Navigates from the registration to the data policy.
     */
    override fun openDataPolicy() {
        navHostFragment.navController.navigate(
            R.id.action_registrationFragment_to_dataPolicy,
            createStartUrlBundle(getString(R.string.app_menulink_dataprotection)),
            null
        )
    }
}
