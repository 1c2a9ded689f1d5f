/*
 * Opens a web page in a custom tab for sign-in and reports the outcome to the message's sender.
 * forwardMessage logs each incoming message and routes the one supported action to
 * handleShowAuthenticationBrowser. That method validates the url parameter and gets the controller
 * from the holder. It then rejects a second concurrent launch and URLs outside the allowed
 * patterns, finds an Activity and asks the custom tabs contract to open the page. Rejections after
 * the controller is found record an event and answer through a ResponseLambda, which ends in
 * sendResponse, where the result becomes a flat map of string params.
 */
package ixravex

import action.ActionMessage
import action.ActionMessageHandler
import action.ActionMessageSource
import analytics.builder.AnalyticsEvent
import analytics2.BridgeEvent
import app.device.JsonConfigs
import app.device.ReferenceDelegate
import app.logging2.EventLogMapper
import app.payload.ActionMessagePayload
import logging.KlarnaLogger as Logger
import com.klarna.mobile.sdk.activity.ErrorMessages
import action.ActionContext.ActionContextHelper.reportMissingController
import action.ActionMessageHandler.ActionMessageEvents.notifyMessageInvalid
import action.ActionMessageHandler.ActionMessageEvents.notifyMessageResponded
import action.ActionMessageHandler.ActionMessageEvents.sendNativeMessage
import com.klarna.mobile.sdk.api.KlarnaMobileSDKCommon
import app.image.ContainerFactory as AnalyticsLoggerDelegate
import de.syritia.blaetterkatalog.customer.emp.R
import app.params.UrlParamReader
import authresponse.AuthenticationBrowserResponse
import router.NativeMessageRouter
import tasks.TaskHelper as Deferred
import android.app.Application
import java.net.URLDecoder
import java.util.regex.Pattern

/**
 * Handles [ActionMessage] request to open the authentication browser in custom tabs.
 */
internal class AuthenticationBrowserActionMessenger(
    private val controllerHolder: AuthenticationBrowserControllerHolder,
    analyticsLoggerDelegate: AnalyticsLoggerDelegate?,
) : ActionMessageHandler {

    /**
     * Only the exact, case-sensitive action name is accepted; forwardMessage dispatches on the
     * same string.
     */
    override fun canHandle(action: String): Boolean = action == "showAuthenticationBrowser"

    override fun handleActionMessage(message: ActionMessage) {
        notifyMessageResponded(this, message)
    }

    /**
     * Both sendEvent and forwardMessage skip logging when this delegate is null.
     */
    var analyticsLoggerDelegate by ReferenceDelegate(analyticsLoggerDelegate)

    override fun sendEvent(event: AnalyticsEvent.AnalyticsEventBuilder) {
        analyticsLoggerDelegate?.handle(event)
    }

    override fun forwardMessage(message: ActionMessage, responder: NativeMessageRouter) {
        // Report the received action message to the analytics logger.
        val event = EventLogMapper.toLogEntry(BridgeEvent.ACTION_MESSAGE_RECEIVED)
        // The source is serialized to JSON text because the payload takes it as a string.
        val source = JsonConfigs.lenientJson.encodeToString(ActionMessageSource.serializer(), message.source)
        event.addPayload(
            ActionMessagePayload(
                message.messageId,
                message.action,
                message.sender,
                message.receiver,
                message.params,
                source
            )
        )
        // Logging happens before dispatch, so unsupported actions are recorded too.
        analyticsLoggerDelegate?.handle(event)

        val action = message.action
        when (action) {
            "showAuthenticationBrowser" -> handleShowAuthenticationBrowser(message, responder)

            else -> {
                // Unsupported actions are only logged; no response is sent back.
                Logger.log(this, "AuthenticationBrowserActionMessenger.handleMessage(): Failed to handle unexpected message action: $action")
            }
        }
    }

    private fun handleShowAuthenticationBrowser(message: ActionMessage, responder: NativeMessageRouter) {
        val url = UrlParamReader.readUrl(message.params)
        // A blank url is answered with a direct sendResponse rather than the ResponseLambda, so
        // notifyMessageHandled is not raised on this path.
        if (url.isNullOrBlank()) {
            notifyMessageInvalid(this, "The url parameter is null or blank.", message)
            sendResponse(message, AuthenticationBrowserResponse.Failure(error = AuthenticationBrowserError.FAILED, message = "The url parameter is null or blank."), responder)
            return
        }
        // Kotlin's toBoolean yields true only for "true" in any letter case, so a missing or other
        // value means a non-ephemeral session.
        val ephemeralSession = message.params["ephemeralSession"]?.toBoolean() ?: false

        val responseCallback = ResponseLambda(messenger = this, message = message, responder = responder)

        val missingController = controllerHolder.nullControllerMessage
        // Without a controller the method ends after reporting, and no response is sent to the
        // message's sender on this path.
        val controller: AuthenticationBrowserController = controllerHolder.getController() ?: run {
            reportMissingController(controllerHolder, missingController, "handleShowAuthenticationBrowser")
            Deferred.failure(missingController)
            return
        }

        val application: Application? = KlarnaMobileSDKCommon.application

        fun createRedirectUrl(): String? = application?.let { app ->
            "${app.getString(R.string.authentication_redirect_url_scheme)}://${app.packageName}"
        }

        // The start event is recorded before any check, so rejected launches also appear as
        // started.
        controller.sendBrowserEvent(
            event = BridgeEvent.AUTHENTICATION_BROWSER_START,
            url = url,
            redirectUrl = createRedirectUrl()
        )

        val environment = controller.environment

        // Only one tab may be open at a time; a null contract skips this check.
        if (environment.customTabsContract?.isCustomTabOpen() == true) {
            controller.sendBrowserEvent(
                event = BridgeEvent.AUTHENTICATION_BROWSER_ALREADY_IN_PROGRESS,
                url = url,
                redirectUrl = createRedirectUrl()
            )
            responseCallback(AuthenticationBrowserResponse.Failure(error = AuthenticationBrowserError.ALREADY_IN_PROGRESS, message = "Authentication browser is already in progress."))
            Deferred.failure("Authentication browser is already in progress.")
            return
        }

        // Any null link in this config chain falls back to the built-in patterns; a non-null but
        // empty list matches nothing, so every URL is then rejected.
        val whitelist = environment.eligibilityChecker?.getConfig()
            ?.configuration
            ?.featureToggles
            ?.authenticationBrowserFeature
            ?.whitelistedUrls

        val allowedPatterns = whitelist ?: controller.allowedUrlPatterns
        // Each pattern must match the whole URL (matches, not find), ignoring case including
        // non-ASCII letters; patterns are compiled again on every request.
        val isUrlAllowed = allowedPatterns.any { pattern ->
            try {
                val regex = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE)
                regex.matcher(url).matches()
            } catch (e: Throwable) {
                // A pattern that fails to compile is logged and counts as no match, and the
                // remaining patterns are still tried.
                Logger.log(controller, ErrorMessages.build(e, StringBuilder("Failed to parse regex: ").append(pattern).append(". Error: ")))
                false
            }
        }

        if (!isUrlAllowed) {
            controller.sendAnalyticsEvent(
                name = "authenticationBrowserUrlNotWhitelistedError",
                message = "URL is not whitelisted.",
                url = url,
                redirectUrl = createRedirectUrl(),
            )
            responseCallback(AuthenticationBrowserResponse.Failure(error = AuthenticationBrowserError.FAILED, message = "URL is not whitelisted."))
            Deferred.failure("URL is not whitelisted.")
            return
        }

        // The tab is launched from the current Activity, so without one the request fails.
        val activity = environment.activityProvider.getCurrentActivity() ?: run {
            controller.sendAnalyticsEvent(
                name = "authenticationBrowserFoundNoActivityError",
                message = "Failed to find an Activity to open custom tabs.",
                url = url,
                redirectUrl = createRedirectUrl(),
            )
            responseCallback(AuthenticationBrowserResponse.Failure(error = AuthenticationBrowserError.FAILED, message = "Failed to find an Activity to open custom tabs."))
            Deferred.failure("Failed to find an Activity to open custom tabs.")
            return
        }

        // Only a custom tabs contract that reports a failed launch counts as a failure.
        val opened = environment.customTabsContract?.openInternalBrowser(
            activity,
            url,
            ephemeralSession,
            false,
            controller.RedirectCallback(
                url = url,
                redirectUrl = createRedirectUrl(),
                responseCallback = responseCallback
            ),
        ) ?: true
        // When the tab opens, no response is sent here; responseCallback is handed to the
        // RedirectCallback instead.
        if (!opened) {
            controller.sendAnalyticsEvent(
                name = "authenticationBrowserFailedToOpenCustomTabError",
                message = "Failed to open custom tabs.",
                url = url,
                redirectUrl = createRedirectUrl(),
            )
            responseCallback(AuthenticationBrowserResponse.Failure(error = AuthenticationBrowserError.FAILED, message = "Failed to open custom tabs."))
            Deferred.failure("Failed to open custom tabs.")
            return
        }
    }

    /**
     * Sends a response using the [responder] for a given [message] with a given [response].
     */
    fun sendResponse(message: ActionMessage, response: AuthenticationBrowserResponse, responder: NativeMessageRouter) {
        val params = when (response) {
            is AuthenticationBrowserResponse.Success -> {
                val uri = response.uri
                val baseParams = mutableMapOf(
                    "success" to "true",
                    "reason" to "redirected",
                )
                // Opaque URIs such as "myapp:cb?code=1" have no parsed query, so their
                // scheme-specific part is split by hand; hierarchical URIs use the Uri query API.
                val opaqueQuery = if (uri.isOpaque) parseOpaqueQuery(uri.encodedSchemeSpecificPart) else null

                (opaqueQuery?.keys ?: uri.queryParameterNames).forEach { key ->
                    val value = if (opaqueQuery != null) {
                        // For a repeated key only the first value is kept, e.g. "a=1&a=2" gives
                        // param.a = "1".
                        opaqueQuery[key]?.firstOrNull()
                    } else {
                        uri.getQueryParameter(key)
                    }

                    // Blank or missing values are dropped, so "code=&x=5" yields only param.x =
                    // "5".
                    val valueNonNull = value?.takeIf(String::isNotBlank)
                    if (valueNonNull != null) {
                        baseParams += "param.$key" to valueNonNull
                    }
                }
                baseParams
            }

            is AuthenticationBrowserResponse.Failure -> {
                // Failures carry the error's reason string and, when present, the message text.
                buildMap {
                    put("success", "false")
                    put("reason", response.error.reason)
                    response.message?.let {
                        put("message", it)
                    }
                }
            }
        }
        sendNativeMessage(
            messenger = this,
            requestMessage = message,
            action = "showAuthenticationBrowserResponse",
            params = params,
            callback = responder
        )
    }

    /**
     * Takes the segment after the first "?" (up to any next "?"), or the whole string when there
     * is none, splits it on "&" and URL-decodes keys and values as UTF-8. Example:
     * "cb?code=a%20b&x" gives code → ["a b"] and x → [""]. Repeated keys collect all their values
     * in order.
     */
    private fun parseOpaqueQuery(query: String?): Map<String, List<String>> {
        val result = mutableMapOf<String, MutableList<String>>()
        if (query == null) {
            return result
        }
        try {
            // An empty input splits to an empty list, so it[0] throws and the catch returns an
            // empty map; a bad percent escape in URLDecoder also throws.
            val rawParams = query.split("?").dropLastWhile { it.isEmpty() }
                .let { if (it.size > 1) it[1] else it[0] }
                .split("&").dropLastWhile { it.isEmpty() }
            for (param in rawParams) {
                // limit = 2 keeps any further "=" in the value, e.g. "t=a=b" gives t → "a=b"; a
                // key without "=" gets an empty value.
                val (key, value) = param.split("=", limit = 2).let {
                    URLDecoder.decode(it[0], "UTF-8") to if (it.size > 1) URLDecoder.decode(it[1], "UTF-8") else ""
                }
                result.getOrPut(key) { mutableListOf() }.add(value)
            }
        } catch (e: Throwable) {
            // A malformed query keeps the parameters parsed so far.
        }
        return result
    }

}
