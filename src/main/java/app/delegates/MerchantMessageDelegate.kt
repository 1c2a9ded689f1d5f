/*
 * Turns web-view messages whose action is "actionToNative" and whose actionType is "merchant" into
 * a MerchantMessage, then reports it to the merchant's KlarnaEventCallback. Error messages go to
 * onErrorOccurred with a KlarnaMobileSDKError, and all others go to onEvent with the parsed body.
 * canHandle decides which messages the router passes on to handleMessage. The container, callback
 * and error provider are held through ReferenceDelegate and read at each use. The container
 * supplies the event sink for analytics, the network config endpoint and products, and the view
 * host whose integrationView is handed to the callback.
 */
package app.delegates

import android.view.ViewGroup
import analytics.builder.AnalyticsEvent
import analytics2.BridgeEvent
import app.image.ContainerFactory
import app.details.MerchantMessage
import app.device.ReferenceDelegate
import app.device.hashCodeString
import logging.KlarnaLogger as Logger
import app.logging2.EventLogMapper
import router.MessageHandler
import router.NativeMessageRouter
import com.klarna.mobile.sdk.KlarnaMobileSDKError
import com.klarna.mobile.sdk.api.KlarnaProductEvent
import com.klarna.mobile.sdk.api.callback.KlarnaEventCallback
import app.image.ContainerFactory as DependencyContainer
import messaging.WebViewMessage
import messaging.payload.ActionReceivedPayload
import messaging.payload.CallbackCalledPayload

/**
 * Handles "actionToNative" merchant messages received from the web view and forwards
 * them to the merchant's event callback.
 */
internal class MerchantMessageDelegate(
    callback: KlarnaEventCallback?,
    factory: ContainerFactory?,
    errorProviderRef: ((String, String, Boolean, String?) -> KlarnaMobileSDKError?)?
) : MessageHandler {

    /**
     * Every container access below is null-safe. With no container, analytics logging, the
     * endpoint id and the integration view are all skipped, and the missing view then stops
     * callback delivery.
     */
    val dependencyContainer: DependencyContainer? by ReferenceDelegate(factory)
    internal val eventCallback: KlarnaEventCallback? by ReferenceDelegate(callback)
    /**
     * Takes name, body, isFatal and the endpoint id, and returns the error to deliver. When it is
     * absent or returns null, HttpRequestError is built from the same four values.
     */
    private val errorProvider: ((String, String, Boolean, String?) -> KlarnaMobileSDKError?)? by ReferenceDelegate(
        errorProviderRef
    )

    /**
     * Only the action string is checked here, so a message accepted here may still be rejected in
     * handleMessage for a missing or wrong actionType.
     */
    override fun canHandle(message: WebViewMessage): Boolean {
        return message.action == "actionToNative"
    }

    override fun handleMessage(message: WebViewMessage, router: NativeMessageRouter) {
        // A message without actionType is dropped after logging.
        val actionType: String? = message.params["actionType"]
        if (actionType == null) {
            Logger.error(this, "MerchantMessageDelegate: Missing action param")
            return
        }
        if (actionType != "merchant") {
            Logger.error(
                this,
                "MerchantMessageDelegate: Invalid actionType. Action: ${message.action}"
            )
            return
        }
        val name: String? = message.params["name"]
        val body: String? = message.params["body"]
        // toBoolean gives true only for "true" in any letter case, and any other present value
        // gives false. So "yes" sends the message down the onEvent path, and only an absent
        // isError key blocks creating the message.
        val isError: Boolean? = message.params["isError"]?.toBoolean()
        // An absent isFatal defaults to false. Unlike isError, it never blocks message creation.
        val isFatal: Boolean = message.params["isFatal"]?.toBoolean() ?: false

        // Name, body and isError must all be present. For example, params with name and body but
        // no isError give null here, and that null ends at the final "Missing values" log.
        val merchantMessage: MerchantMessage? =
            if (name != null && body != null && isError != null) {
                MerchantMessage(name, body, isError, isFatal)
            } else {
                Logger.error(
                    MerchantMessage,
                    "Failed to create merchant message object. One of these values is missing: " +
                            "name: $name, body: $body, isError: $isError"
                )
                null
            }

        merchantMessage
            ?.apply {
                // parsedBody is captured once so both branches pass the same value on.
                val parsedBody = this.parsedBody
                val body: String = this.body
                val name: String = this.name
                val isError: Boolean = this.isError
                // true leads to onErrorOccurred with a built error, and false leads to onEvent
                // with the body as a map.
                if (isError) {
                    // The delivery is logged before any callback attempt, so it is recorded even
                    // when the view or callback is missing.
                    dependencyContainer?.eventSink?.logEvent(
                        EventLogMapper.toLogEntry(BridgeEvent.DELIVER_ACTION_TO_NATIVE_EVENT)
                            .addPayload(ActionReceivedPayload(message))
                    )
                    // Only the endpoint's id is used. A null provider or endpoint passes null as
                    // the last error argument.
                    val merchantUrl = dependencyContainer?.networkConfigProvider?.endpoint
                    val error: KlarnaMobileSDKError = errorProvider?.invoke(
                        name,
                        body,
                        isFatal,
                        merchantUrl?.id
                    ) ?: HttpRequestError(name, body, isFatal, merchantUrl?.id)

                    // No event handler is reachable here, so this failure is always reported.
                    dependencyContainer?.networkConfigProvider?.apply {
                        dependencyContainer
                    }
                    // This is logged for every error message, before the callback is tried.
                    Logger.error(
                        this@MerchantMessageDelegate,
                        "Failed to call 'eventHandler.onError()'. " +
                                "Error: eventHandler is null."
                    )

                    // The callback methods take the view as their first argument. Without a view
                    // nothing is delivered, and no failure analytics event is sent either.
                    val integrationView: ViewGroup? = dependencyContainer?.viewHost?.integrationView
                    if (integrationView == null) {
                        Logger.error(
                            this@MerchantMessageDelegate,
                            "Failed to send 'onErrorOccurred' message. " +
                                    "Error: Couldn't get a reference to the view."
                        )
                    } else {
                        // success stays false only when eventCallback is null, because apply
                        // returns its non-null receiver and the ?: run branch runs only on null.
                        var success = false
                        eventCallback?.apply {
                            onErrorOccurred(integrationView, error)
                            // The entry records the callback interface's simple name and hash
                            // string, with the error's name as the argument.
                            dependencyContainer?.let {
                                it.eventSink?.logEvent(
                                    EventLogMapper.toLogEntry(BridgeEvent.MERCHANT_CALLBACK_CALLED)
                                        .addPayload(
                                            CallbackCalledPayload(
                                                name = KlarnaEventCallback::class.java.simpleName,
                                                hashCode = hashCodeString(KlarnaEventCallback::class.java),
                                                methodName = "onErrorOccurred",
                                                argument = error.name
                                            )
                                        )
                                )
                            }
                            success = true
                        } ?: run {
                            Logger.error(
                                this@MerchantMessageDelegate,
                                "Failed to call 'eventCallback.onErrorOccurred()'. " +
                                        "Error: eventCallback is null."
                            )
                        }
                        // This is reached only with a view present but no callback. It sends a
                        // MERCHANT_CALLBACK_CALL_FAILED analytics event.
                        if (!success) {
                            dependencyContainer?.let {
                                it.eventSink?.logEvent(
                                    AnalyticsEvent.create(
                                        BridgeEvent.MERCHANT_CALLBACK_CALL_FAILED.eventName,
                                        "Failed to call 'onErrorOccurred()'. " +
                                                "Error: both eventHandler and eventCallback are null."
                                    )
                                )
                            }
                        }
                    }

                    // This is logged for every error message, whether or not the callback ran.
                    Logger.info(
                        this@MerchantMessageDelegate,
                        "Called onErrorOccurred($message, $name, $body, $isFatal)"
                    )
                } else {
                    dependencyContainer?.eventSink?.logEvent(
                        EventLogMapper.toLogEntry(BridgeEvent.DELIVER_ACTION_TO_NATIVE_EVENT)
                            .addPayload(ActionReceivedPayload(message))
                    )

                    // The endpoint is read before the block, and its id becomes the product
                    // event's last argument.
                    val merchantUrl = dependencyContainer?.networkConfigProvider?.endpoint
                    // The product event is built, but no event handler is reachable to receive it.
                    dependencyContainer?.networkConfigProvider?.apply {
                        // Products are taken from the message wrapper first, then from the network
                        // config provider, and otherwise an empty set is used.
                        val productURLs = (message.wrapper?.products
                            ?: dependencyContainer?.networkConfigProvider?.products
                            ?: emptySet())
                        // Map type arguments are erased at runtime, so only the Map type itself is
                        // checked. A parsedBody that is not a Map makes this cast throw, and this
                        // runs only when a network config provider exists.
                        val parsedPayload = parsedBody as Map<String, Any>
                        KlarnaProductEvent(
                            name,
                            productURLs,
                            parsedPayload,
                            merchantUrl?.id
                        )
                        dependencyContainer
                    }
                    // As in the error branch, this is logged for every non-error message before
                    // the callback is tried.
                    Logger.error(
                        this@MerchantMessageDelegate,
                        "Failed to call 'eventHandler.onEvent()'. " +
                                "Error: eventHandler is null."
                    )

                    // Without the view, onEvent is not called and no failure analytics event is
                    // sent.
                    val integrationView: ViewGroup? = dependencyContainer?.viewHost?.integrationView
                    if (integrationView == null) {
                        Logger.error(
                            this@MerchantMessageDelegate,
                            "Failed to send 'onEvent' message. " +
                                    "Error: Couldn't get a reference to the view."
                        )
                    } else {
                        var success = false
                        eventCallback?.apply {
                            // The same cast is repeated here, so it applies even when no network
                            // config provider exists.
                            onEvent(integrationView, name, parsedBody as Map<String, Any>)
                            // The entry records the method name onEvent, with the message name as
                            // the argument.
                            dependencyContainer?.let {
                                it.eventSink?.logEvent(
                                    EventLogMapper.toLogEntry(BridgeEvent.MERCHANT_CALLBACK_CALLED)
                                        .addPayload(
                                            CallbackCalledPayload(
                                                name = KlarnaEventCallback::class.java.simpleName,
                                                hashCode = hashCodeString(KlarnaEventCallback::class.java),
                                                methodName = "onEvent",
                                                argument = name
                                            )
                                        )
                                )
                            }
                            success = true
                        } ?: run {
                            Logger.error(
                                this@MerchantMessageDelegate,
                                "Failed to call 'eventCallback.onEvent()'. " +
                                        "Error: eventCallback is null."
                            )
                        }
                        // As in the error branch, this is reached only when a view exists but
                        // eventCallback is null.
                        if (!success) {
                            dependencyContainer?.let {
                                it.eventSink?.logEvent(
                                    AnalyticsEvent.create(
                                        BridgeEvent.MERCHANT_CALLBACK_CALL_FAILED.eventName,
                                        "Failed to call 'onEvent()'. " +
                                                "Error: both eventHandler and eventCallback are null."
                                    )
                                )
                            }
                        }
                    }
                }
            } ?: run {
                // This is reached only when the MerchantMessage could not be built, after the more
                // specific missing-value log above.
                Logger.error(
                    this@MerchantMessageDelegate,
                    "Failed to send merchant message. Error: Missing values."
                )
            }
    }
}
