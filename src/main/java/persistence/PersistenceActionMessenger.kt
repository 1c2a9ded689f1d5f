/*
 * Handles bridge action messages named "putData" and "getData" by passing them to
 * NativePersistenceHandler and sending the reply back through the given router. Each forwarded
 * message is first logged as received. It is then checked for a "key" parameter: a missing key is
 * marked invalid and answered at once with an error message. Otherwise the storage call runs in a
 * coroutine on the messenger's scope. The Result becomes response params, and a "putDataResponse"
 * or "getDataResponse" message goes back to the caller. Work finishes after forwardMessage has
 * returned.
 */
package persistence

import action.ActionMessage
import action.ActionMessageHandler
import action.ActionMessageSource
import analytics.builder.AnalyticsEvent
import analytics2.BridgeEvent
import analytics2.AnalyticsLoggerDelegate
import app.device.JsonConfigs
import action.ActionMessageHandler.ActionMessageEvents.notifyMessageHandled
import action.ActionMessageHandler.ActionMessageEvents.notifyMessageInvalid
import action.ActionMessageHandler.ActionMessageEvents.notifyMessageResponded
import action.ActionMessageHandler.ActionMessageEvents.sendNativeMessage
import app.device.ReferenceDelegate
import app.logging2.toLogEntry
import app.payload.ActionMessagePayload
import coroutines.createScopeContext
import data.requests.GetDataRequest
import data.requests.PutDataRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import router.NativeMessageRouter

class PersistenceActionMessenger(
    private val persistenceHandler: NativePersistenceHandler,
    analyticsLogger: AnalyticsLoggerDelegate?,
    scope: CoroutineScope? = null
) : ActionMessageHandler {
    private val analyticsLoggerDelegate: AnalyticsLoggerDelegate? by ReferenceDelegate(analyticsLogger)

    private val supportedActions = listOf("putData", "getData")
    /**
     * Without an injected scope, storage calls run on Dispatchers.IO, combined with the context
     * from createScopeContext.
     */
    private val scope: CoroutineScope =
        scope ?: CoroutineScope(context = Dispatchers.IO + createScopeContext())

    /**
     * Only notifies that the message was responded to; the storage work happens in forwardMessage.
     */
    override fun handleActionMessage(message: ActionMessage) {
        notifyMessageResponded(this, message)
    }

    /**
     * An exact, case-sensitive match against the two supported action names.
     */
    override fun canHandle(action: String): Boolean {
        return supportedActions.contains(action)
    }

    override fun sendEvent(event: AnalyticsEvent.AnalyticsEventBuilder) {
        analyticsLoggerDelegate?.handle(event)
    }

    override fun forwardMessage(message: ActionMessage, callback: NativeMessageRouter) {
        // Request parameters are read by name: "key" for both actions and "value" for putData.
        val keys = message.params
        val logEntry = BridgeEvent.ACTION_MESSAGE_RECEIVED.toLogEntry()
        logEntry.addPayload(
            ActionMessagePayload(
                id = message.messageId,
                action = message.action,
                sender = message.sender,
                receiver = message.receiver,
                params = message.params,
                source = JsonConfigs.lenientJson.encodeToString(ActionMessageSource.serializer(), message.source)
            )
        )
        // Logging happens before validation, so malformed and unsupported messages are recorded
        // too.
        analyticsLoggerDelegate?.handle(logEntry)
        // Actions other than the two supported ones fall through to the else branch and get no
        // reply.
        when (message.action) {
            "putData" -> {
                val key = keys["key"]

                // The check runs synchronously, so no coroutine is launched for a message without
                // a key.
                if (key == null) {
                    val logMessage =
                        "Missing key field in message."
                    notifyMessageInvalid(this@PersistenceActionMessenger, logMessage, message)
                    sendNativeMessage(
                        messenger = this@PersistenceActionMessenger,
                        requestMessage = message,
                        action = "putDataResponse",
                        params = mapOf("message" to logMessage),
                        callback = callback
                    )

                    return
                }

                // No presence check is made, so an absent value goes into PutDataRequest as null.
                val value = keys["value"]

                // launch returns immediately, so the reply is sent later from the scope's thread,
                // not from the caller's.
                scope.launch {
                    val result = persistenceHandler.putData(request = PutDataRequest(key, value))
                    // Marked handled once storage returns, whether it succeeded or failed, and
                    // before the reply is sent.
                    notifyMessageHandled(this@PersistenceActionMessenger, message)
                    // On success the reply echoes the request key with the stored value. On
                    // failure only "message" is sent, taken from the exception. A missing storage
                    // handler, for example, yields "NativePersistenceController is null".
                    val data = result.fold(
                        onSuccess = { data ->
                            mapOf("key" to key, "value" to data.value)
                        },
                        onFailure = { exception ->
                            mapOf("message" to exception.message)
                        }
                    )
                    sendNativeMessage(
                        messenger = this@PersistenceActionMessenger,
                        requestMessage = message,
                        action = "putDataResponse",
                        params = data,
                        callback = callback
                    )
                }
            }

            "getData" -> {
                val key = keys["key"]

                if (key == null) {
                    val logMessage =
                        "Missing key field in message."
                    notifyMessageInvalid(this@PersistenceActionMessenger, logMessage, message)
                    sendNativeMessage(
                        messenger = this@PersistenceActionMessenger,
                        requestMessage = message,
                        action = "getDataResponse",
                        params = mapOf("message" to logMessage),
                        callback = callback
                    )

                    return
                }

                // Mirrors the putData flow, but sends only the key and replies with
                // "getDataResponse".
                scope.launch {
                    val result = persistenceHandler.getData(request = GetDataRequest(key))
                    notifyMessageHandled(this@PersistenceActionMessenger, message)
                    val data = result.fold(
                        onSuccess = { data ->
                            mapOf("key" to key, "value" to data.value)
                        },
                        onFailure = { exception ->
                            mapOf("message" to exception.message)
                        }
                    )
                    sendNativeMessage(
                        messenger = this@PersistenceActionMessenger,
                        requestMessage = message,
                        action = "getDataResponse",
                        params = data,
                        callback = callback
                    )
                }
            }

            else -> return
        }
    }
}
