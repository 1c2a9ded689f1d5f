/*
 * Answers two bridge requests from a web view: checking whether a URL can be handled by another
 * app on the device, and opening that URL in one. The router asks canHandle first and then calls
 * handleMessage. handleMessage reads the URL from the message parameters, gets the shared
 * application, and then either resolves the URL through UrlHandler or starts a view intent. Each
 * outcome the code handles sends one reply through the router, built by one of the two private
 * send helpers, addressed back to the original sender and carrying the same message id. Analytics
 * events record the request, its result and any failure, all through one nullable logger.
 */
package app.delegates

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import app.device.ConnectivityState
import app.device.ReferenceDelegate
import logging.KlarnaLogger as Logger
import app.params.UrlParamReader
import app.payload.ExceptionPayload
import app.payload.ExternalAppPayload
import app.payload.WebViewMessagePayload
import app.util.UrlHandler
import router.MessageHandler
import router.NativeMessageRouter
import analytics.builder.AnalyticsEvent
import app.logging2.toLogEntry
import com.klarna.mobile.sdk.activity.ErrorMessages
import com.klarna.mobile.sdk.api.KlarnaMobileSDKCommon
import app.image.ContainerFactory as AnalyticsLoggerDelegate
import analytics2.BridgeEvent
import messaging.WebViewMessage

/**
 * Keeps only the analytics target passed in; there is no other state, and no per-message data is
 * stored between calls.
 */
class ExternalAppHandler(eventListener: AnalyticsLoggerDelegate): MessageHandler {
    /**
     * Read through ReferenceDelegate on each access, and the value may be null. Every analytics
     * call below uses ?. so that logging is skipped, with no error, when the value is null.
     */
    private val analyticsLoggerDelegate by ReferenceDelegate(eventListener)

    /**
     * Builds the testExternalAppResponse reply. The sender is fixed to Native, the receiver is the
     * request's sender, and the request's message id is copied onto the reply.
     */
    private fun sendAvailabilityResponse(
        available: ConnectivityState,
        url: String,
        message: WebViewMessage,
        nativeMessageRouter: NativeMessageRouter
    ) {
        val sender = message.sender
        // The params hold the availability's value and the URL as given. On the missing-URL path
        // the caller passes the literal unknown instead of a URL.
        val params = mapOf(
            "available" to available.value,
            "url" to url
        )
        // Sent straight to the controller with no analytics of its own, unlike
        // sendOpenExternalAppResponse.
        nativeMessageRouter.sendToController(
            WebViewMessage(
                action = "testExternalAppResponse",
                sender = "Native",
                receiver = sender,
                messageId = message.messageId,
                params = params,
            )
        )
    }

    /**
     * Accepts exactly the two external-app actions, which are the two branches of handleMessage's
     * when.
     */
    override fun canHandle(message: WebViewMessage): Boolean {
        return when (message.action) {
            "testExternalApp" -> true
            "openExternalApp" -> true
            else -> false
        }
    }

    /**
     * Both branches keep the same order: log a start event, read and validate the URL, check the
     * shared application, then act, reply and log the outcome. A missing URL and a missing
     * application each end the branch early with a negative reply. An action outside the two
     * handled ones matches no branch, so nothing is done and no reply is sent.
     */
    override fun handleMessage(message: WebViewMessage, nativeMessageRouter: NativeMessageRouter) {
        val params = message.params
        when (message.action) {
            "testExternalApp" -> {
                // The start event is logged before any validation, so it appears even for requests
                // that fail later. Its URL payload can be null here.
                analyticsLoggerDelegate?.handle(
                    BridgeEvent.EXTERNAL_APP_AVAILABILITY_CHECK.toLogEntry().apply {
                        addPayload(ExternalAppPayload(UrlParamReader.readUrl(params)))
                        addPayload(
                            WebViewMessagePayload(
                                message.action,
                                message.sender,
                                message.receiver,
                                message.params,
                                message.messageId
                            )
                        )
                    }
                )
                // The URL is read again rather than reused from the start event. readUrl can
                // return null, which the next check covers.
                val url = UrlParamReader.readUrl(params)
                // Null, empty and whitespace-only values all count as missing. The reply then
                // reports UNCERTAIN with url unknown, because there is nothing to echo, while the
                // failure event below still carries the raw value.
                if (url.isNullOrBlank()) {
                    sendAvailabilityResponse(
                        available = ConnectivityState.UNCERTAIN,
                        url = "unknown",
                        message = message,
                        nativeMessageRouter = nativeMessageRouter
                    )
                    // The same text goes to the log and to the failure event, so the two can be
                    // matched.
                    val errorMessage = "testExternalApp: Couldn't find URL"
                    Logger.warning(this, errorMessage)
                    analyticsLoggerDelegate?.handle(
                        AnalyticsEvent.create("externalAppAvailabilityCheckFailed", errorMessage
                        ).apply {
                            addPayload(ExternalAppPayload(url))
                            addPayload(
                                WebViewMessagePayload(
                                    message.action,
                                    message.sender,
                                    message.receiver,
                                    message.params,
                                    message.messageId
                                )
                            )
                        }
                    )
                    return
                }
                // Resolution needs the shared application as its context. If that is not set, the
                // reply is UNCERTAIN but still echoes the URL, which is known by this point.
                val application = KlarnaMobileSDKCommon.application
                if (application == null) {
                    sendAvailabilityResponse(
                        available = ConnectivityState.UNCERTAIN,
                        url = url,
                        message = message,
                        nativeMessageRouter = nativeMessageRouter
                    )
                    val errorMessage = "testExternalApp: Missing application to test URL: $url"
                    Logger.warning(this, errorMessage)
                    analyticsLoggerDelegate?.handle(
                        AnalyticsEvent.create("externalAppAvailabilityCheckFailed", errorMessage
                        ).apply {
                            addPayload(ExternalAppPayload(url))
                            addPayload(
                                WebViewMessagePayload(
                                    message.action,
                                    message.sender,
                                    message.receiver,
                                    message.params,
                                    message.messageId
                                )
                            )
                        }
                    )
                    return
                }
                // resolveUrl's result goes unchanged into both the reply and the checked event.
                // Any throwable raised by it, or by the later steps in this block, lands in the
                // catch below.
                try {
                    val result = UrlHandler.resolveUrl(
                        application = application,
                        url = url
                    )
                    sendAvailabilityResponse(
                        available = result,
                        url = url,
                        message = message,
                        nativeMessageRouter = nativeMessageRouter
                    )
                    analyticsLoggerDelegate?.handle(
                        BridgeEvent.EXTERNAL_APP_AVAILABILITY_CHECKED.toLogEntry().apply {
                            // Unlike the start event, this payload carries the resolved
                            // availability as well as the URL.
                            addPayload(ExternalAppPayload(url, result))
                            addPayload(
                                WebViewMessagePayload(
                                    message.action,
                                    message.sender,
                                    message.receiver,
                                    message.params,
                                    message.messageId
                                )
                            )
                        }
                    )
                    // Logged last, only after both the reply and the analytics event have gone
                    // out.
                    Logger.info(this, "testExternalApp: Tested URL: $url, result: $result")
                } catch (throwable: Throwable) {
                    // A throw during resolution is treated as UNCERTAIN. The failure event records
                    // that state together with the exception's class name and message.
                    analyticsLoggerDelegate?.handle(
                        AnalyticsEvent.create("externalAppAvailabilityCheckFailed", "Exception was thrown when trying to resolve $url to open external app."
                        ).apply {
                            addPayload(ExternalAppPayload(url, ConnectivityState.UNCERTAIN))
                            addPayload(
                                WebViewMessagePayload(
                                    message.action,
                                    message.sender,
                                    message.receiver,
                                    message.params,
                                    message.messageId
                                )
                            )
                            addPayload(
                                ExceptionPayload(throwable::class.simpleName, throwable.message)
                            )
                        }
                    )
                    // The web side gets the same UNCERTAIN reply as on the other failure paths, so
                    // it never waits for an answer that does not come.
                    sendAvailabilityResponse(
                        available = ConnectivityState.UNCERTAIN,
                        url = url,
                        message = message,
                        nativeMessageRouter = nativeMessageRouter
                    )
                    // ErrorMessages.build combines the throwable with this prefix, which already
                    // holds the URL, to form the warning text.
                    val errorMessage = ErrorMessages.build(
                        throwable = throwable,
                        errorMessage = StringBuilder("testExternalApp: Failed to test URL: ").append(url).append(". Error: ")
                    )
                    Logger.warning(this, errorMessage)
                }
            }
            "openExternalApp" -> {
                // Mirrors the check branch: the open event is logged before the URL is validated,
                // so the payload may hold null.
                analyticsLoggerDelegate?.handle(
                    BridgeEvent.EXTERNAL_APP_OPEN.toLogEntry().apply {
                        addPayload(ExternalAppPayload(UrlParamReader.readUrl(params)))
                        addPayload(
                            WebViewMessagePayload(
                                message.action,
                                message.sender,
                                message.receiver,
                                message.params,
                                message.messageId
                            )
                        )
                    }
                )
                val url = UrlParamReader.readUrl(params)
                // A missing URL gives success=false with url unknown. sendOpenExternalAppResponse
                // also logs its own failure event on false, so this path emits two analytics
                // events besides the start event.
                if (url.isNullOrBlank()) {
                    sendOpenExternalAppResponse(
                        success = false,
                        url = "unknown",
                        message = message,
                        nativeMessageRouter = nativeMessageRouter
                    )
                    val errorMessage = "openExternalApp: Couldn't find URL"
                    Logger.warning(this, errorMessage)
                    analyticsLoggerDelegate?.handle(
                        AnalyticsEvent.create("externalAppOpenFailed", errorMessage
                        ).apply {
                            addPayload(ExternalAppPayload(url))
                            addPayload(
                                WebViewMessagePayload(
                                    message.action,
                                    message.sender,
                                    message.receiver,
                                    message.params,
                                    message.messageId
                                )
                            )
                        }
                    )
                    return
                }
                // Without the shared application there is no context to start the intent from, so
                // the request ends here with a negative reply that echoes the URL.
                val application = KlarnaMobileSDKCommon.application
                if (application == null) {
                    sendOpenExternalAppResponse(
                        success = false,
                        url = url,
                        message = message,
                        nativeMessageRouter = nativeMessageRouter
                    )
                    val errorMessage = "openExternalApp: Missing application to open URL: $url"
                    Logger.warning(this, errorMessage)
                    analyticsLoggerDelegate?.handle(
                        AnalyticsEvent.create("externalAppOpenFailed", errorMessage
                        ).apply {
                            addPayload(ExternalAppPayload(url))
                            addPayload(
                                WebViewMessagePayload(
                                    message.action,
                                    message.sender,
                                    message.receiver,
                                    message.params,
                                    message.messageId
                                )
                            )
                        }
                    )
                    return
                }
                // Uri.parse does not validate its input; any string becomes a Uri, so a bad URL
                // only shows up when startActivity finds no handler for it.
                val uri = Uri.parse(url)
                // FLAG_ACTIVITY_NEW_TASK is needed because the intent is started from the
                // application context rather than from an Activity, and Android rejects such a
                // start without it.
                val intent = Intent(Intent.ACTION_VIEW, uri).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                // Availability is resolved before the launch and is used only in the analytics
                // payloads. The launch is attempted whatever value is returned.
                val availability = UrlHandler.resolveUrl(
                    application = application,
                    url = url
                )
                // A positive reply is sent only after startActivity returns without throwing.
                try {
                    application.startActivity(intent)
                    sendOpenExternalAppResponse(
                        success = true,
                        url = url,
                        message = message,
                        nativeMessageRouter = nativeMessageRouter
                    )
                    analyticsLoggerDelegate?.handle(
                        BridgeEvent.EXTERNAL_APP_OPENED.toLogEntry().apply {
                            // The opened event pairs the URL with the availability found before
                            // the launch.
                            addPayload(ExternalAppPayload(url, availability))
                            addPayload(
                                WebViewMessagePayload(
                                    message.action,
                                    message.sender,
                                    message.receiver,
                                    message.params,
                                    message.messageId
                                )
                            )
                        }
                    )
                    Logger.info(this, "openExternalApp: Opened external app with URL: $url")
                } catch (exception: ActivityNotFoundException) {
                    // When no installed activity accepts the view intent, the failure event keeps
                    // the earlier availability next to the exception. A success=false reply
                    // follows.
                    analyticsLoggerDelegate?.handle(
                        AnalyticsEvent.create("externalAppOpenFailed", "ActivityNotFoundException was thrown when trying to resolve $url to open external app."
                        ).apply {
                            addPayload(ExternalAppPayload(url, availability))
                            addPayload(
                                WebViewMessagePayload(
                                    message.action,
                                    message.sender,
                                    message.receiver,
                                    message.params,
                                    message.messageId
                                )
                            )
                            addPayload(
                                ExceptionPayload(exception::class.simpleName, exception.message)
                            )
                        }
                    )
                    sendOpenExternalAppResponse(
                        success = false,
                        url = url,
                        message = message,
                        nativeMessageRouter = nativeMessageRouter
                    )
                    // The warning carries only the exception's message, not its type; the type is
                    // in the analytics payload above.
                    Logger.warning(this, "openExternalApp: Failed to open external app with URL: $url. Error: ${exception.message}")
                }
            }
        }
    }

    /**
     * Builds the openExternalAppResponse reply. success is sent as the string true or false, and
     * the receiver and message id come from the request.
     */
    private fun sendOpenExternalAppResponse(
        success: Boolean,
        url: String,
        message: WebViewMessage,
        nativeMessageRouter: NativeMessageRouter
    ) {
        val params = mapOf(
            "success" to success.toString(),
            "url" to url
        )
        val webViewMessage = WebViewMessage(
            action = "openExternalAppResponse",
            sender = "Native",
            receiver = message.sender,
            messageId = message.messageId,
            params = params
        )
        // Every false reply also logs failedToResolveFullscreenUrl, with the reply attached and
        // the URL as a param. In openExternalApp this covers the missing-URL case (url unknown),
        // the missing-application case and the no-activity case, each on top of its own
        // externalAppOpenFailed event.
        if (!success) {
            analyticsLoggerDelegate?.handle(
                AnalyticsEvent.create("failedToResolveFullscreenUrl", "Failed to resolve $url when overriding fullscreen url loading"
                ).apply {
                    withMessage(webViewMessage)
                    addParam("url" to url)
                }
            )
        }
        // The reply goes out after the optional event, whether or not the analytics logger is
        // present.
        nativeMessageRouter.sendToController(webViewMessage)
    }
}
