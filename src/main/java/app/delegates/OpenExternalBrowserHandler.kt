/*
 * Opens a URL sent from a web view in an external browser and answers with
 * openExternalBrowserResponse. The URL is read from the message, given an https scheme if it has
 * none, checked against the platform's web URL pattern, and parsed. Only a Uri that passes these
 * steps is launched, through a view intent started from the shared application. Launch failures
 * are logged, and two kinds are also reported as analytics events through an object read from the
 * router's lifecycle host. Once the action check passes, the handler ends by sending a reply with
 * the success flag and the URL as it was given.
 */
package app.delegates

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.util.Patterns
import app.browser.BrowserHandlerHost
import app.image.ContainerFactory as ActivityHolder
import logging.KlarnaLogger as Logger
import app.params.UrlParamReader
import router.MessageHandler
import router.NativeMessageRouter
import app.text.StringBuilderFactory
import analytics.builder.AnalyticsEvent
import com.klarna.mobile.sdk.activity.ErrorMessages
import com.klarna.mobile.sdk.api.KlarnaMobileSDKCommon
import java.net.URISyntaxException
import messaging.WebViewMessage

class OpenExternalBrowserHandler: MessageHandler {
    override fun canHandle(message: WebViewMessage): Boolean = message.action == "openExternalBrowser"

    override fun handleMessage(message: WebViewMessage, nativeMessageRouter: NativeMessageRouter) {
        // Rechecks the action. A call with any other action is logged and returns without a reply.
        if (!canHandle(message)) {
            Logger.warning(this, "handleMessage: Can only handle \"openExternalBrowser\" message")
            return
        }
        val params = message.params
        val providedUrl = UrlParamReader.readUrl(params)
        val sender = message.sender
        val messageId = message.messageId
        // host tags every log line below and is the receiver passed to its delegate when the
        // analytics target is fetched.
        val host = nativeMessageRouter.lifecycle
        val properties = BrowserHandlerHost.properties
        val delegate = host.hostDelegate
        // uri stays null when the URL is missing, fails the pattern, or makes Uri.parse throw.
        // Each of these cases ends with success=false.
        val uri = if (providedUrl == null) {
            null
        } else {
            // Urls without a scheme are treated as https
            val urlWithScheme = if (!providedUrl.contains("://")) "https://$providedUrl" else providedUrl
            val isValidUrl = Patterns.WEB_URL.matcher(urlWithScheme).matches()
            if (isValidUrl) {
                kotlin.runCatching { Uri.parse(urlWithScheme) }
                    .onFailure { throwable ->
                        Logger.warning(
                            host,
                            ErrorMessages.build(
                                throwable = throwable,
                                errorMessage = StringBuilder("Failed to open external browser. Error: Failed to parse URL: ")
                                    .append(providedUrl)
                                    .append(". Exception: ")
                            )
                        )
                    }
                    .getOrNull()
            } else {
                Logger.warning(host, "Failed to open external browser. Error: An invalid url was provided: $providedUrl")
                null
            }
        }
        val success = if (uri == null) {
            // Only the missing-URL case is logged here, because an invalid or unparsable URL was
            // already logged above.
            if (providedUrl == null) {
                Logger.warning(host, "Failed to open external browser. Error: Incorrect or missing url")
            }
            false
        } else {
            val safeContext = KlarnaMobileSDKCommon.application
            if (safeContext != null) {
                try {
                    // The application context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is
                    // needed for the start to be allowed.
                    Intent(Intent.ACTION_VIEW, uri).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }.also {
                        safeContext.startActivity(it)
                    }
                    Logger.info(host, "Opened external browser for URL: $uri")
                    true
                } catch (actNotFount: ActivityNotFoundException) {
                    // No installed app accepts the view intent. The warning puts the URI on a new
                    // line. The externalActivityNotFound event is logged only when the holder and
                    // its event sink are both present.
                    val msg = "ActivityNotFoundException was thrown when trying to resolve url for external browser. error: " + actNotFount.message
                    val builder = StringBuilderFactory.create(msg, "\nurl: ")
                    builder.append(uri)
                    Logger.warning(host, builder.toString())
                    // Reads the first entry of BrowserHandlerHost.properties through host's
                    // delegate, as a delegated getter would, and casts the result to the nullable
                    // ActivityHolder.
                    val activityHolder = delegate.getValue(host, properties[0]) as ActivityHolder?
                    if (activityHolder != null) {
                        val eventSink = activityHolder.getEventSink()
                        if (eventSink != null) {
                            val eventId = "externalActivityNotFound"
                            val builder =
                                AnalyticsEvent.create(eventId, msg)
                            val str = uri.toString()
                            builder.addParams(
                                mapOf("url" to str)
                            )
                            eventSink.logEvent(builder)
                        }
                    }
                    false
                } catch (e: URISyntaxException) {
                    // Reported the same way as the case above, but under the
                    // externalBrowserUriSyntaxException event id.
                    val msg = "URISyntaxException was thrown when trying to resolve url for external browser. error: " + e.message
                    val builder = StringBuilderFactory.create(msg, "\nurl: ")
                    builder.append(uri)
                    Logger.warning(host, builder.toString())
                    val activityHolder = delegate.getValue(host, properties[0]) as ActivityHolder?
                    if (activityHolder != null) {
                        val eventSink = activityHolder.getEventSink()
                        if (eventSink != null) {
                            val eventId = "externalBrowserUriSyntaxException"
                            val builder =
                                AnalyticsEvent.create(eventId, msg)
                            val str = uri.toString()
                            builder.addParams(
                                mapOf("url" to str)
                            )
                            eventSink.logEvent(builder)
                        }
                    }
                    false
                } catch (throwable: Throwable) {
                    // Any other throwable is only logged, with the URI in parentheses, and no
                    // analytics event is sent.
                    val builder = StringBuilder()
                    builder.append("Failed to open external activity when trying to resolve url (")
                    builder.append(uri)
                    builder.append(") for external browser. error: ")
                    val msg = ErrorMessages.build(throwable, builder)
                    Logger.warning(host, msg)
                    false
                }
            } else {
                // Without the shared application no intent is attempted, and the request is
                // answered with success=false.
                val builder = StringBuilder()
                builder.append("Failed to open external activity when trying to resolve url (")
                builder.append(uri)
                builder.append(") for external browser. error: Application context is missing.")
                val msg = builder.toString()
                Logger.warning(host, msg)
                false
            }
        }
        val successStr = success.toString()
        // The reply echoes providedUrl as received, possibly null and without the added scheme,
        // not the parsed Uri. For example, input example.com gives url example.com and, when the
        // launch works, success true.
        val params2 = mapOf("success" to successStr, "url" to providedUrl)
        val webViewMessage = WebViewMessage(
            action = "openExternalBrowserResponse",
            sender = "Native",
            receiver = sender,
            messageId = messageId,
            params = params2
        )
        nativeMessageRouter.sendToController(webViewMessage)
    }
}
