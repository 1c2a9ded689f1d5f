/*
 * Opens URLs in other apps through Android intents, reporting outcomes to an analytics dispatcher,
 * and holds small helpers for contexts, stack traces, URL resolution checks, a DataStore delegate
 * and suppressed exceptions. openUrl parses the URL as an intent URI, starts the matching activity
 * and, if that fails, loads the intent's browser fallback URL in the given WebView; resolveUrl
 * answers whether a handler exists without launching anything. Parse and launch failures are
 * logged and turned into a false or UNCERTAIN result rather than thrown.
 */
package app.util

import analytics.builder.AnalyticsEvent
import android.app.Activity
import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Build
import android.webkit.WebView
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import app.logging2.EventLogMapper
import analytics2.BridgeEvent
import analytics2.AnalyticsLoggerDelegate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import logging.KlarnaLogger as Logger
import app.payload.ExternalAppPayload
import app.device.ConnectivityState
import java.io.PrintWriter
import java.io.StringWriter
import java.net.URISyntaxException
import kotlin.properties.ReadOnlyProperty

internal object UrlHandler {
    /**
     * Tries to open the URL specified in the intent
     * Notifies the dispatcher if it fails.
     *
     * @param context Context
     * @param url String
     * @param mimeType String?
     * @param view WebView?
     * @param notFoundEventName String
     * @param uriErrorEventName String
     * @param dispatcher AnalyticsLoggerDelegate?
     * @param onExternalAppOpened called when the activity was opened
     * @return Boolean true if the activity was opened, otherwise false
     */
    internal fun Context.openUrl(
        url: String,
        mimeType: String? = null,
        view: WebView? = null,
        notFoundEventName: String,
        uriErrorEventName: String,
        dispatcher: AnalyticsLoggerDelegate? = null,
        onExternalAppOpened: (() -> Unit)? = null
    ): Boolean {
        // Parsing with URI_INTENT_SCHEME accepts both plain URLs and "intent:" URIs with extras; a
        // null intent from a failed parse ends the method with false before any launch.
        val intent = runCatching {
            return@runCatching Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
        }.onSuccess { intent ->
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // NEW_TASK allows starting from a non-activity context; clearing component and
            // selector makes the system resolve by action, data and category instead of any
            // explicit target named inside the URL.
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.component = null
            intent.selector = null
            // With a MIME type, data and type are set together when the intent has data; otherwise
            // only the type is set.
            if (mimeType != null) {
                val uri = intent.data
                if (uri == null ||
                    intent.setDataAndTypeAndNormalize(uri, mimeType) == null
                ) {
                    intent.setTypeAndNormalize(mimeType)
                }
            }
        }.onFailure { ex ->
            when (ex) {
                is URISyntaxException -> {
                    val sb = "URISyntaxException was thrown when trying to resolve url: ${ex.message}"
                    Logger.error(this@UrlHandler, sb + "\nurl: $url")
                    dispatcher?.handle(
                        AnalyticsEvent.create(uriErrorEventName, sb)
                            .addParams(mapOf("url" to url))
                    )
                }
                else -> Logger.error(this@UrlHandler, "Failed to parse uri when trying to resolve url ($url). error: ${ex.stackTraceToString()}")
            }
        }.getOrNull() ?: return false

        // Apps targeting below Android 11 check resolveActivity first and return false with no
        // handler; from Android 11 package visibility can hide handlers, so the launch is
        // attempted directly and a missing handler surfaces as ActivityNotFoundException.
        val activityStarted = runCatching {
            when {
                applicationInfo.targetSdkVersion < Build.VERSION_CODES.R -> {
                    if (intent.resolveActivity(packageManager) != null) {
                        startActivity(intent)
                        true
                    } else {
                        false
                    }
                }
                else -> {
                    startActivity(intent)
                    true
                }
            }
        }.onSuccess { success ->
            if (success) {
                dispatcher?.handle(
                    EventLogMapper.toLogEntry(BridgeEvent.EXTERNAL_APP_OPENED)
                        .addPayload(
                            ExternalAppPayload(
                                url = intent.dataString,
                                availability = ConnectivityState.AVAILABLE
                            )
                        )
                )
            }
        }.onFailure { ex ->
            when (ex) {
                is ActivityNotFoundException -> {
                    val sb = "ActivityNotFoundException was thrown when trying to resolve url. error: ${ex.message}"
                    Logger.error(this@UrlHandler, sb + "\nurl: $url")
                    dispatcher?.handle(
                        AnalyticsEvent.create(notFoundEventName, sb)
                            .addParams(mapOf("url" to url))
                    )
                }
                else -> Logger.error(this@UrlHandler, "Failed to open external activity when trying to resolve url ($url). error: ${ex.stackTraceToString()}")
            }
        }.getOrDefault(false)

        // onExternalAppOpened runs only after a successful start, after the EXTERNAL_APP_OPENED
        // event has been sent.
        if (activityStarted) {
            onExternalAppOpened?.invoke()
            return true
        }

        // Activity could not be started, try fallback URL if it's there
        if (view != null) {
            intent.takeIf { it.hasExtra("browser_fallback_url") }
                ?.getStringExtra("browser_fallback_url")
                ?.let {
                    @Suppress("CheckResult")
                    if (view.loadUrlSafely(it)) {
                        dispatcher?.handle(
                            EventLogMapper.toLogEntry(BridgeEvent.OPEN_EXTERNAL_APP_FALLBACK_URL)
                                .addPayload(
                                    ExternalAppPayload(
                                        url = it,
                                        availability = null
                                    )
                                )
                        )
                        return true
                    } else {
                        Logger.error(this@UrlHandler, "URL \"$it\" is unsafe")
                    }
                }
        }
        return false
    }

    /**
     * Walks down the ContextWrapper chain to the first Activity, returning null for an application
     * context; the takeIf stops the loop when a wrapper's base context is itself.
     */
    internal fun Context.findActivity(): Activity? {
        var context: Context? = this
        while (context is ContextWrapper) {
            if (context is Activity) {
                return context
            }
            context = context.baseContext.takeIf { it != context }
        }
        return null
    }

    /**
     * Prints the full stack trace, including causes, into a string for log messages.
     */
    fun Throwable.stackTraceToString(): String {
        val sw = StringWriter()
        val pw = PrintWriter(sw)
        printStackTrace(pw)
        pw.flush()
        return sw.toString()
    }

    /**
     * Attempt to resolve a url to an activity that will handle the URL.
     *
     * @param application  Application
     * @param url String
     * @return ConnectivityState whether an activity handling the url is available
     */
    @Suppress("TooGenericExceptionCaught")
    internal fun resolveUrl(
        application: Application,
        url: String
    ): ConnectivityState {
        // No network call is made: AVAILABLE when any activity matches; an empty result means
        // UNAVAILABLE only below Android 11, because from Android 11 package visibility can hide
        // matching apps, so that case and any parse error give UNCERTAIN.
        try {
            val browserFallbackIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val activities =
                application.packageManager.queryIntentActivities(browserFallbackIntent, 0)
            if (activities.isNotEmpty()) {
                return ConnectivityState.AVAILABLE
            }
            if (application.applicationInfo.targetSdkVersion < Build.VERSION_CODES.R) {
                return ConnectivityState.UNAVAILABLE
            }
        } catch (e: URISyntaxException) {
            Logger.error(
                this,
                "URISyntaxException was thrown when trying to resolve url: ${e.message}\nurl: $url"
            )
        } catch (e: Throwable) {
            Logger.error(
                this,
                "Failed to parse uri when trying to resolve url ($url). error: ${e.stackTraceToString()}"
            )
        }
        return ConnectivityState.UNCERTAIN
    }

    /**
     * Returns input + 1 for inputs 0 to 5 (2 gives 3) and 1 for anything else, such as -1 or 7.
     */
    fun findMatchingCode(input: Int): Int {
        val values = intArrayOf(1, 2, 3, 4, 5, 6)
        for (value in values) {
            if (value - 1 == input) {
                return value
            }
        }
        return 1
    }

    /**
     * Creates a preferences DataStore delegate that runs on an IO scope.
     */
    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    fun preferencesDataStore(
        name: String,
        corruptionHandler: ReplaceFileCorruptionHandler<Preferences>? = null,
        produceMigrations: (Context) -> List<DataMigration<Preferences>> = { listOf() }
    ): ReadOnlyProperty<Context, DataStore<Preferences>> {
        // SupervisorJob keeps one failed DataStore operation from cancelling the others in this
        // scope, and Dispatchers.IO keeps file work off the main thread.
        val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
        return androidx.datastore.preferences.PreferenceDataStoreSingletonDelegate(
            name,
            corruptionHandler,
            produceMigrations,
            scope
        )
    }

    /**
     * Skips the call when both arguments are the same throwable, since Throwable.addSuppressed
     * throws IllegalArgumentException on self-suppression.
     */
    internal fun addSuppressed(
        exceptionToAdd: Throwable,
        exceptionToBeAdded: Throwable
    ) {
        if (exceptionToAdd != exceptionToBeAdded) {
            exceptionToAdd.addSuppressed(exceptionToBeAdded)
        }
    }
}
