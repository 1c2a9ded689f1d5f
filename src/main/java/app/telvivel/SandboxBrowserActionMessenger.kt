/*
 * Handles the "showSandboxedInternalBrowser" action message by logging its receipt, checking the
 * url parameter and trying to open that url in a custom tab through the controller held in
 * ActionContext. forwardMessage is the entry point and routes by action name to
 * handleShowSandboxBrowserRequest. That method runs its checks in a fixed order (blank url,
 * missing controller, blocked scheme, no Activity, no custom-tabs package, failed open) and turns
 * the outcome into a Result. sendShowResponse then always answers with a response message built
 * from that Result, so the sender gets a reply on success and on every failure.
 */
package app.telvivel

import action.ActionMessage
import action.ActionMessageHandler
import action.ActionMessageSource
import action.MessageSender as MessageTarget
import analytics.builder.AnalyticsEvent
import analytics2.BridgeEvent as SdkEvent
import app.logging2.EventLogMapper.toLogEntry as createEvent
import payloads.UrlPayload
import androidx.core.net.toUri
import app.device.JsonConfigs
import app.device.ReferenceDelegate
import logging.KlarnaLogger as Logger
import app.params.UrlParamReader.readUrl
import app.payload.ActionMessagePayload
import tasks.TaskHelper.Companion.failure
import app.util.CustomTabsUtil
import router.NativeMessageRouter
import app.image.ContainerFactory as AnalyticsLoggerDelegate
import action.ActionMessageHandler.ActionMessageEvents.notifyMessageHandled
import action.ActionMessageHandler.ActionMessageEvents.notifyMessageInvalid
import action.ActionMessageHandler.ActionMessageEvents.notifyMessageResponded
import action.ActionMessageHandler.ActionMessageEvents.sendNativeMessage

class SandboxBrowserActionMessenger(
    private val state: ActionContext,
    listener: AnalyticsLoggerDelegate?,
) : ActionMessageHandler {

    /**
     * Read through ReferenceDelegate and typed nullable, so every use goes through a safe call and
     * analytics are skipped when it yields null.
     */
    val analyticsLoggerDelegate: AnalyticsLoggerDelegate? by ReferenceDelegate(listener)

    override fun canHandle(action: String): Boolean {
        return action == ACTION_SHOW_SANDBOX_BROWSER
    }

    /**
     * Only reports the message as responded; opening the browser happens in forwardMessage.
     */
    override fun handleActionMessage(actionMessage: ActionMessage) {
        notifyMessageResponded(this, actionMessage)
    }

    override fun sendEvent(event: AnalyticsEvent.AnalyticsEventBuilder) {
        analyticsLoggerDelegate?.handle(event)
    }

    override fun forwardMessage(
        message: ActionMessage,
        router: NativeMessageRouter,
    ) {
        // The receipt event carries the message's ids, action, sender, receiver, params and its
        // source encoded with the lenient JSON config, and it is logged before the action is
        // checked.
        val receivedEvent = createEvent(SdkEvent.ACTION_MESSAGE_RECEIVED)
        receivedEvent.addPayload(
            ActionMessagePayload(
                message.messageId,
                message.action,
                message.sender,
                message.receiver,
                message.params,
                JsonConfigs.lenientJson.encodeToString(ActionMessageSource.serializer(), message.source)
            )
        )
        analyticsLoggerDelegate?.handle(receivedEvent)

        when (message.action) {
            ACTION_SHOW_SANDBOX_BROWSER -> {
                handleShowSandboxBrowserRequest(message, router)
            }

            else -> {
                // Unknown actions are logged only; no response message is sent for them.
                Logger.warn(
                    this,
                    "SandboxBrowserActionMessenger.handleMessage(): Failed to handle unexpected message action: ${message.action}"
                )
            }
        }
    }

    private fun handleShowSandboxBrowserRequest(message: ActionMessage, router: NativeMessageRouter) {
        val params = message.params

        val url = readUrl(params)

        // A blank url is reported as invalid rather than handled, yet it still becomes a failure
        // and still gets a response.
        val result: Result<Unit> = if (url.isNullOrBlank()) {
            notifyMessageInvalid(this, "The url parameter is null or blank.", message)
            failure("The url parameter is null or blank.")
        } else {
            // The missing-controller text is read up front because it becomes both the log text
            // and the failure message when controller is null.
            val missingMessage = state.controllerMissingMessage
            val controller = state.controller
            val showResult: Result<Unit>
            if (controller != null) {
                val showEvent = createEvent(SdkEvent.SANDBOX_BROWSER_SHOW_CALLED)
                showEvent.addPayload(UrlPayload(url))
                controller.parentComponent?.analyticsManager?.logEvent(showEvent)
                val uri = url.toUri()
                // Schemes that are never opened in the sandboxed browser
                val unsafeSchemes = listOf("http", "javascript", "content", "file", "data")
                if (unsafeSchemes.contains(uri.scheme?.lowercase())) {
                    Logger.warn(controller, "URL is unsafe.")
                    // Each failure after this point both logs a named failure with the url and
                    // tells the controller the show failed.
                    controller.logFailure("failedToShowSandboxedInternalBrowserUnsecureUrl", "URL is unsafe.", url)
                    showResult = failure("URL is unsafe.")
                    controller.notifyShowFailed(url)
                } else {
                    val activity = controller.parentComponent?.activityProvider?.activity
                    if (activity == null) {
                        Logger.warn(controller, "Failed to find an Activity to open custom tabs.")
                        controller.logFailure(
                            "failedToShowSandboxedInternalBrowser",
                            "Failed to find an Activity to open custom tabs.",
                            url
                        )
                        showResult = failure("Failed to find an Activity to open custom tabs.")
                        controller.notifyShowFailed(url)
                    } else if (!CustomTabsUtil.hasCustomTabPackages(activity)) {
                        Logger.warn(controller, "Found no package that can open custom tabs.")
                        controller.logFailure(
                            "failedToShowSandboxedInternalBrowser",
                            "Found no package that can open custom tabs.",
                            url
                        )
                        showResult = failure("Found no package that can open custom tabs.")
                        controller.notifyShowFailed(url)
                    } else {
                        val opened = controller.parentComponent?.customTabsContract
                            ?.openInternalBrowser(activity, url, false, false, null)
                        // Only an explicit false counts as failure; a null result, when
                        // parentComponent or customTabsContract is null, falls through to success.
                        if (opened == false) {
                            Logger.warn(controller, "Failed to open custom tabs.")
                            controller.logFailure("failedToShowSandboxedInternalBrowser", "Failed to open custom tabs.", url)
                            showResult = failure("Failed to open custom tabs.")
                            controller.notifyShowFailed(url)
                        } else {
                            showResult = Result.success(Unit)
                        }
                    }
                }
            } else {
                state.logControllerMissing(missingMessage, "handleShowTelviVelRequest")
                showResult = failure(missingMessage)
            }
            // Called for every non-blank url, whether the show worked or not, and before the
            // response is sent.
            notifyMessageHandled(this, message)
            showResult
        }

        // Runs on both branches, so blank urls, missing controllers and every show failure all get
        // a response.
        sendShowResponse(result, message, router)
    }

    private fun sendShowResponse(result: Result<Unit>, message: ActionMessage, router: MessageTarget) {
        val error = result.exceptionOrNull()

        // Success gives {"success":"true"}; a failure such as the blocked scheme gives
        // {"success":"false","message":"URL is unsafe."}, and the message value is null if the
        // exception has none.
        val params = if (error == null) {
            mapOf("success" to "true")
        } else {
            mapOf("success" to "false", "message" to error.message)
        }

        sendNativeMessage(this, message, ACTION_SHOW_SANDBOX_BROWSER_RESPONSE, params, router)
    }

    companion object {
        private const val ACTION_SHOW_SANDBOX_BROWSER = "showSandboxedInternalBrowser"
        private const val ACTION_SHOW_SANDBOX_BROWSER_RESPONSE = "showSandboxedInternalBrowserResponse"
    }
}
