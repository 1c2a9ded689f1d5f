package action

import analytics.builder.AnalyticsEvent
import analytics.builder.AnalyticsEvent.AnalyticsEventBuilder

import analytics2.BridgeEvent

import app.device.JsonConfigs

import app.logging2.EventLogMapper

import app.payload.ActionMessagePayload

import logging.logError

import router.NativeMessageRouter

import messaging.WebViewMessage

import kotlinx.serialization.encodeToString

/**
 * Interface defining the contract for all ActionMessage handlers in the system.
 *
 * ActionMessageHandlers are responsible for processing `ActionMessage` instances
 * based on their `action` property. Each handler decides whether it can process a certain message (based on the action type),
 * and processes the message.
 */
interface ActionMessageHandler {
    /**
     * Checks if this handler can process the given action.
     *
     *
     * @param action The action identifier to check
     * @return true if this handler can process the given action, false otherwise
     */
    fun canHandle(action: String): Boolean


    /**
     * Processes the given action message.
     *
     * @param actionMessage The actionMessage to process
     */
    fun handleActionMessage(actionMessage: ActionMessage)

    /**
     * Sends an analytics event to the controller.
     * This function is used to log events for analytics purposes.
     */
    fun sendEvent(params: AnalyticsEventBuilder)

    /**
     * Forwards the action message through the given router.
     *
     * @param actionMessage The action message to be sent.
     */
    fun forwardMessage(actionMessage: ActionMessage, router: NativeMessageRouter)

    companion object ActionMessageEvents {

        // The event carries every message field, with source encoded as a JSON string through the
        // lenient config.
        fun notifyMessageHandled(messenger: ActionMessageHandler, actionMessage: ActionMessage) =
            messenger.sendEvent(EventLogMapper.toLogEntry(BridgeEvent.ACTION_MESSAGE_HANDLED).apply {
                payload = ActionMessagePayload(
                    actionMessage.messageId,
                    actionMessage.action,
                    actionMessage.sender,
                    actionMessage.receiver,
                    actionMessage.params,
                    JsonConfigs.lenientJson.encodeToString(actionMessage.source)
                )
            })

        // The message text may be null; it is logged first, then sent as the event's text.
        fun notifyMessageInvalid(messenger: ActionMessageHandler, message: String?, actionMessage: ActionMessage) {
            messenger.logError(message)
            messenger.sendEvent(AnalyticsEvent.trackingEvent("actionMessageInvalid", message).apply {
                payload = ActionMessagePayload(
                    actionMessage.messageId,
                    actionMessage.action,
                    actionMessage.sender,
                    actionMessage.receiver,
                    actionMessage.params,
                    JsonConfigs.lenientJson.encodeToString(actionMessage.source)
                )
            })
        }

        fun notifyMessageResponded(messenger: ActionMessageHandler, actionMessage: ActionMessage) =
            messenger.sendEvent(EventLogMapper.toLogEntry(BridgeEvent.ACTION_MESSAGE_RESPONDED).apply {
                payload = ActionMessagePayload(
                    actionMessage.messageId,
                    actionMessage.action,
                    actionMessage.sender,
                    actionMessage.receiver,
                    actionMessage.params,
                    JsonConfigs.lenientJson.encodeToString(actionMessage.source)
                )
            })

        // The sender must be a NativeMessageRouter, otherwise the cast throws ClassCastException.
        // The reply goes back to the original sender under the same messageId. The message is
        // handled only after the reply has been sent. The result of sendToController is returned.
        fun sendNativeMessage(
            messenger: ActionMessageHandler,
            requestMessage: ActionMessage,
            action: String,
            params: Map<String, String?>,
            callback: MessageSender
        ) =
            (callback as NativeMessageRouter).sendToController(
                WebViewMessage(
                    action = action,
                    sender = "Native",
                    receiver = requestMessage.sender,
                    messageId = requestMessage.messageId,
                    params = params
                )
            ).also { messenger.handleActionMessage(requestMessage) }

    }
}
