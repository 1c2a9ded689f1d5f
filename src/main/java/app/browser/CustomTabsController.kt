/*
 * Opens a URL either in a custom tab or, when allowed, in a plain browser, and turns the outcome
 * into analytics events and authentication callbacks. openInternalBrowser checks the activity, the
 * URL scheme and the available handlers. Each refusal goes through reportFailure and returns
 * false. When the checks pass, launchResultFragment starts collecting the activity-scoped
 * ActivityResultViewModel events on a main-thread scope, then adds a headless
 * ActivityResultFragment that starts the redirect launcher activity. The customTabOpen flag is
 * written by that collector and read by openInternalBrowser, which refuses new requests while the
 * flag is set.
 */
package app.browser

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import analytics.builder.AnalyticsEvent
import analytics2.BridgeEvent
import app.delegates.ActivityResult
import app.delegates.ActivityResultFragment
import app.delegates.ActivityResultViewModel
import app.device.ReferenceDelegate
import app.image.ContainerFactory as ActivityHolder
import app.logging2.EventLogMapper
import app.util.BrowserUtil
import app.util.CustomTabsUtil
import app.util.UrlHandler
import ixravex.AuthenticationBrowserError
import ixravex.AuthenticationBrowserController
import authresponse.AuthenticationBrowserResponse as AuthResult
import com.klarna.mobile.sdk.activity.KlarnaRedirectLauncherActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import logging.KlarnaLogger as Logger
import payloads.UrlPayload as FailedUrlPayload
import java.util.concurrent.atomic.AtomicBoolean

internal class CustomTabsController(activityHolder: ActivityHolder) : CustomTabsContract {

    /**
     * Nullable, so when it yields null, dispatchEvent sends nothing.
     */
    private val dependencyContainer: ActivityHolder? by ReferenceDelegate(activityHolder)
    /**
     * Holds the current result collector. It is replaced on each launch and cancelled by the
     * collector itself once a Result or Failed event arrives.
     */
    private var observeJob: Job? = null
    /**
     * Written only inside the result collector and read by openInternalBrowser and
     * isCustomTabOpen. While it is true, every open request fails with error_custom_tab_is_open.
     */
    private val customTabOpen = AtomicBoolean(false)

    /**
     * Built on first launch. SupervisorJob keeps a failed collector from cancelling the scope, so
     * later launches can still use it, and Dispatchers.Main runs the callbacks on the UI thread.
     */
    private val scopeProvider = lazy {
        CoroutineScope(SupervisorJob() + Dispatchers.Main)
    }

    /**
     * Returns true only after the fragment launch has been attempted without an escaping throw.
     * The checks run in this order: activity, FragmentActivity, scheme, parse, handler choice,
     * resolvable intent, then no tab already open. Each failed check sends exactly one failure
     * event. internal selects the private custom-tab destination, and runtimeFeatures allows a
     * plain-browser fallback. redirectCallback, if given, receives the authentication outcome
     * later and asynchronously.
     */
    override fun openInternalBrowser(
        context: Context,
        url: String,
        internal: Boolean,
        runtimeFeatures: Boolean,
        redirectCallback: AuthenticationBrowserController.RedirectCallback?
    ): Boolean {

        // findActivity is an extension declared in UrlHandler, and with brings it into scope here.
        val activity: Activity? = with(UrlHandler) { context.findActivity() }
        if (activity == null) {
            reportFailure(
                eventName = EVENT_NAME_FAILED_TO_OPEN_CUSTOM_TAB,
                eventDescription = error_no_activity,
                url = url
            )
            return false
        }

        // The result fragment needs a FragmentActivity, both for its support fragment manager and
        // for the activity-scoped view model.
        if (activity !is FragmentActivity) {
            reportFailure(
                eventName = EVENT_NAME_FAILED_TO_OPEN_CUSTOM_TAB,
                eventDescription = error_not_fragment_activity,
                url = url
            )
            return false
        }

        var initialIntent: Intent? = null
        var destination: KlarnaRedirectLauncherActivity.DestinationType? = null

        // Refuse URLs with an unsafe scheme
        val unsafeSchemes = listOf(
            "http",
            "javascript",
            "content",
            "file",
            "data",
        )
        if (Uri.parse(url).scheme?.lowercase() in unsafeSchemes) {
            reportFailure(
                eventName = EVENT_NAME_FAILED_TO_OPEN_CUSTOM_TAB_UNSECURE_URL,
                eventDescription = String.format(
                    error_unsecure_url_scheme_format,
                    url
                ),
                url = url
            )
            return false
        }

        val parsedUrl: Uri = try {
            Uri.parse(url)
        } catch (it: Throwable) {
            val details = it.message
            reportFailure(
                eventName = EVENT_NAME_FAILED_TO_OPEN_CUSTOM_TAB,
                eventDescription = String.format(
                    error_failed_to_parse_url_format,
                    details
                ),
                url = url
            )
            return false
        }

        // Check if there are any packages that can handle custom tabs
        val hasCustomTabPackages =
            CustomTabsUtil.hasCustomTabPackages(context)

        // Custom tabs win whenever any package supports them. The browser branch runs only when no
        // such package exists and runtimeFeatures is true. In every other case both variables stay
        // null. Example: with no custom-tab package and runtimeFeatures false, control reaches
        // else and the error_no_custom_tabs failure below.
        when {
            hasCustomTabPackages -> {
                // This intent is used only for the resolvability check. The actual launch passes
                // parsedUrl and destination to the redirect launcher activity instead.
                val builder = CustomTabsIntent.Builder().setShowTitle(true)
                initialIntent = builder
                    .build()
                    .intent
                initialIntent.data = parsedUrl
                destination = when {
                    internal -> KlarnaRedirectLauncherActivity.DestinationType.CUSTOM_TAB_PRIVATE
                    else -> KlarnaRedirectLauncherActivity.DestinationType.CUSTOM_TAB
                }
            }
            runtimeFeatures -> {
                // A throw or a null list from getBrowsers counts as "no browsers", so a lookup
                // error ends in the no-browsers failure rather than escaping.
                val hasBrowsers = try {
                    BrowserUtil
                        .getBrowsers(context)
                        ?.isNotEmpty() ?: false
                } catch (it: Throwable) {
                    Logger.j(
                        BrowserUtil,
                        error_failed_to_find_browsers.format(it.message)
                    )
                    false
                }
                if (hasBrowsers) {
                    // A generic VIEW intent in the BROWSABLE category, the kind a browser accepts
                    // for this URL.
                    initialIntent = Intent()
                    initialIntent.action = Intent.ACTION_VIEW
                    initialIntent.addCategory(Intent.CATEGORY_BROWSABLE)
                    initialIntent.data = parsedUrl
                    destination = KlarnaRedirectLauncherActivity.DestinationType.BROWSER
                }
            }
            else -> Unit
        }

        // The two variables are either both set or both null. The message reported depends on
        // whether a browser fallback was allowed at all.
        if (initialIntent == null || destination == null) {

            if (runtimeFeatures) {
                reportFailure(
                    EVENT_NAME_FAILED_TO_OPEN_CUSTOM_TAB,
                    error_no_browsers_or_custom_tabs,
                    url
                )
            } else {
                reportFailure(
                    EVENT_NAME_FAILED_TO_OPEN_CUSTOM_TAB,
                    error_no_custom_tabs,
                    url
                )
            }
            return false
        }

        // A null result from the platform resolver means no installed activity accepts the intent.
        // The URL is appended to the message.
        if (initialIntent.resolveActivity(context.packageManager) == null) {
            // There is no application that can handle the intent.
            reportFailure(
                eventName = EVENT_NAME_FAILED_TO_OPEN_CUSTOM_TAB,
                eventDescription = error_urls_failure + url,
                url = url
            )
            return false
        }

        // A throw from launchResultFragment, for example while getting the view model, is reported
        // with its message and returns false. Failures of the fragment commit are handled inside
        // that method, so they still return true here.
        return when (customTabOpen.get()) {
            false -> {
                try {
                    launchResultFragment(
                        activity = activity,
                        uri = parsedUrl,
                        destinationType = destination,
                        redirectCallback
                    )
                    true
                } catch (it: Throwable) {
                    reportFailure(
                        EVENT_NAME_FAILED_TO_OPEN_CUSTOM_TAB,
                        String.format(
                            error_failed_to_open_intent_format,
                            it.message
                        ),
                        url
                    )
                    false
                }
            }
            true -> {
                reportFailure(
                    EVENT_NAME_FAILED_TO_OPEN_CUSTOM_TAB,
                    error_custom_tab_is_open,
                    url
                )
                false
            }
        }
    }

    /**
     * Reflects the flag as last set by the result collector.
     */
    override fun isCustomTabOpen(): Boolean {
        return customTabOpen.get()
    }

    /**
     * Each failure goes to two places: the description is passed to Logger.j, and an analytics
     * event carrying the URL as payload is sent through dispatchEvent.
     */
    private fun reportFailure(
        eventName: String,
        eventDescription: String,
        url: String
    ) {
        Logger.j(
            this,
            eventDescription
        )

        AnalyticsEvent
            .create(eventName, eventDescription)
            .apply {
                addPayload(
                    FailedUrlPayload(url)
                )
            }.let { dispatchEvent(it) }
    }

    private fun launchResultFragment(
        activity: FragmentActivity,
        uri: Uri,
        destinationType: KlarnaRedirectLauncherActivity.DestinationType,
        redirectCallback: AuthenticationBrowserController.RedirectCallback?
    ) {
        // The view model is scoped to the activity, so repeated launches in the same activity
        // share one events stream.
        ViewModelProvider(activity)
            .get(ActivityResultViewModel::class.java)
            .run {
                // Only one collector runs at a time. The previous launch's collector is cancelled
                // first, so its redirectCallback never receives this launch's result.
                observeJob?.cancel()
                observeJob = scopeProvider.value.launch {
                    events.collect {
                        when (it) {
                            is ActivityResult.Cancelled -> {
                                customTabOpen.set(true)
                                EventLogMapper
                                    .toLogEntry(BridgeEvent.SANDBOXED_INTERNAL_BROWSER_SHOWN)
                                    .let(::dispatchEvent)
                            }
                            is ActivityResult.Result -> {
                                // A Result ends the session. The flag is cleared before any
                                // callback runs, so a callback that opens another URL is not
                                // refused as already open.
                                customTabOpen.set(false)
                                EventLogMapper
                                    .toLogEntry(BridgeEvent.SANDBOXED_INTERNAL_BROWSER_CLOSED)
                                    .let(::dispatchEvent)

                                // Without a redirectCallback, only the closed event is sent. With
                                // one, the result code leads to exactly one responseCallback call.
                                // RESULT_OK with a data URI gives Success. RESULT_OK without a URI
                                // gives FAILED. RESULT_CANCELED gives USER_CANCELED. Any other
                                // code gives FAILED.
                                redirectCallback?.apply {
                                    when (it.resultCode) {
                                        Activity.RESULT_OK -> {
                                            // it.data is the returned Intent and its data is the
                                            // redirect URI. If either is null, the result is
                                            // treated as a failure.
                                            val resultUri: Uri? = it.data?.data
                                            if (resultUri != null) {
                                                responseCallback.invoke(AuthResult.Success(resultUri))
                                                authenticationBrowserController.sendBrowserEvent(
                                                    BridgeEvent.AUTHENTICATION_BROWSER_REDIRECTED,
                                                    url,
                                                    redirectUrl
                                                )
                                            } else {
                                                // Separates a missing Intent from an Intent without
                                                // a URI. For example, data == null selects the
                                                // missing-intent event name together with
                                                // error_intent_null.
                                                val analyticsEvent =
                                                    if (it.data == null)
                                                        "authenticationBrowserMissingIntentError"
                                                    else
                                                        "authenticationBrowserMissingUrlError"
                                                val errorDetails =
                                                    if (it.data == null) error_intent_null else error_url_missing
                                                authenticationBrowserController.sendAnalyticsEvent(
                                                    name = analyticsEvent,
                                                    message = errorDetails,
                                                    url = url,
                                                    redirectUrl = redirectUrl
                                                )
                                                responseCallback.invoke(
                                                    AuthResult.Failure(
                                                        error = AuthenticationBrowserError.FAILED,
                                                        message = errorDetails
                                                    )
                                                )
                                            }
                                        }
                                        Activity.RESULT_CANCELED -> {
                                            responseCallback.invoke(
                                                AuthResult.Failure(
                                                    error = AuthenticationBrowserError.USER_CANCELED,
                                                    message = null
                                                )
                                            )
                                            authenticationBrowserController.sendBrowserEvent(
                                                BridgeEvent.AUTHENTICATION_BROWSER_USER_CANCELLED,
                                                url,
                                                redirectUrl
                                            )
                                        }
                                        else -> {
                                            // Example: resultCode 5 gives error_unknown followed
                                            // by "5", which is used for both the analytics event
                                            // and the callback.
                                            val unknownResultErrorDetails = error_unknown + it.resultCode
                                            authenticationBrowserController.sendAnalyticsEvent(
                                                name = "authenticationBrowserActivityResultError",
                                                message = unknownResultErrorDetails,
                                                url = url,
                                                redirectUrl = redirectUrl
                                            )
                                            responseCallback.invoke(
                                                AuthResult.Failure(
                                                    error = AuthenticationBrowserError.FAILED,
                                                    message = unknownResultErrorDetails
                                                )
                                            )
                                        }
                                    }
                                }
                                // Cancels the collector's own job, so each launch delivers at most
                                // one terminal outcome and stops collecting afterwards.
                                observeJob?.cancel()
                            }
                            is ActivityResult.Failed -> {
                                // Failed is also terminal. The flag is cleared and a failure event
                                // with the raw message is sent. A redirectCallback then gets
                                // FAILED, with error_unknown_failure used when the message is
                                // null.
                                customTabOpen.set(false)
                                AnalyticsEvent
                                    .create(
                                        EVENT_NAME_FAILED_TO_OPEN_CUSTOM_TAB,
                                        it.errorMessage
                                    )
                                    .let(::dispatchEvent)

                                redirectCallback?.apply {
                                    val details = it.errorMessage ?: error_unknown_failure
                                    authenticationBrowserController.sendAnalyticsEvent(
                                        name = "authenticationBrowserActivityStartFailureError",
                                        message = details,
                                        url = url,
                                        redirectUrl = redirectUrl
                                    )
                                    responseCallback.invoke(
                                        AuthResult.Failure(
                                            error = AuthenticationBrowserError.FAILED,
                                            message = details
                                        )
                                    )
                                }
                                observeJob?.cancel()
                            }
                        }
                    }
                }
            }

        // The launcher activity receives the destination and URI as extras. The fragment receives
        // this whole intent under key_intent in its arguments.
        val intent = Intent(activity, KlarnaRedirectLauncherActivity::class.java)
        intent.putExtra("msdk_redirect_launcher_destination_type", destinationType)
        intent.putExtra("msdk_redirect_launcher_uri", uri)
        val fragment = ActivityResultFragment()
        fragment.arguments = bundleOf("key_intent" to intent)
        try {
            val supportFragmentManager = activity.supportFragmentManager
            supportFragmentManager.beginTransaction()
                .add(fragment, "KlarnaMobileSDKActivityResultFragment")
                .commit()
            // Runs the add right away, inside this try, so that a failed commit is caught here
            // instead of on a later frame.
            supportFragmentManager.executePendingTransactions()
        } catch (e: Throwable) {
            val message = "ActivityResultFragment failed to start: ${e.message}"
            Logger.j(fragment, message)
            fragment.viewModel?.publishActivityStartFailedEvent(message)
            fragment.finish()
        }
    }

    /**
     * All analytics events pass through here. They are dropped when the container or its
     * sessionContext is null.
     */
    private fun dispatchEvent(eventBuilder: AnalyticsEvent.AnalyticsEventBuilder) {
        dependencyContainer?.sessionContext?.sendEvent(eventBuilder)
    }

    private companion object {
        /**
         * These messages embed the class's simple name at runtime, so they are vals rather than
         * consts. The %s formats are filled in with String.format.
         */
        val error_urls_failure =
            "${CustomTabsController::class.java.simpleName}: Failed to open custom tab. Error: Cannot resolve an activity for the URL: "
        val error_no_activity =
            "${CustomTabsController::class.java.simpleName}: Failed to open custom tab. Error: No activity instance found."
        val error_not_fragment_activity =
            "${CustomTabsController::class.java.simpleName}: Failed to open custom tab. Error: Activity is not a FragmentActivity."
        const val error_failed_to_find_browsers =
            "BrowserUtil: Failed to resolve browser packages. Error: %s"
        val error_unsecure_url_scheme_format =
            "${CustomTabsController::class.java.simpleName}: Failed to open custom tab. URL \"%s\" is unsafe."
        val error_custom_tab_is_open =
            "${CustomTabsController::class.java.simpleName}: Failed to open custom tabs intent. Error: custom tab is already open."
        val error_no_custom_tabs =
            "${CustomTabsController::class.java.simpleName}: Failed to open custom tab. Error: No custom tabs found on the device."
        val error_failed_to_open_intent_format =
            "${CustomTabsController::class.java.simpleName}: Failed to open custom tabs intent. Error: %s"
        val error_no_browsers_or_custom_tabs =
            "${CustomTabsController::class.java.simpleName}: Failed to open custom tab. Error: No custom tabs or browsers found on the device."
        val error_failed_to_parse_url_format =
            "${CustomTabsController::class.java.simpleName}: Failed to open custom tab. Error: %s."
        const val error_intent_null = "Response Intent is null."
        const val error_url_missing = "Redirect URL is missing."
        const val error_unknown = "Authentication failed with an unexpected activity result: "
        const val error_unknown_failure = "Authentication failed with an unknown error."

        /**
         * Every failure uses the first name, except the unsafe-scheme refusal, which uses the
         * second.
         */
        const val EVENT_NAME_FAILED_TO_OPEN_CUSTOM_TAB = "failedToShowSandboxedInternalBrowser"
        const val EVENT_NAME_FAILED_TO_OPEN_CUSTOM_TAB_UNSECURE_URL = "failedToShowSandboxedInternalBrowserUnsecureUrl"
    }
}
