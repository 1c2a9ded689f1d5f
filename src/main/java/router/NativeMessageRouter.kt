/*
 * Receives WebView messages from a message queue controller and dispatches each one to every
 * matching handler and every matching action listener, posting received and handled events to the
 * session through `postEvent`. Construction wires the router in: it registers with the controller
 * under "Native", sends a handshake, adds a native lifecycle observer to the shared
 * `AppLifecycleObserver`, and starts process-lifecycle observation if none is running. The
 * container, controller and web view manager are held weakly, so once one is gone, events are
 * dropped or only logged instead of failing.
 */
package router

import action.ActionMessage
import action.ActionMessageHandler
import action.ActionMessageSource
import action.NamedSender
import analytics2.BridgeEvent
import analytics.builder.AnalyticsEvent
import app.logging2.toLogEntry
import app.browser.AppLifecycle
import app.browser.InternalBrowserController
import app.device.ReferenceDelegate
import app.lifecycle.AppLifecycleObserver
import app.lifecycle.NativeLifecycleObserver
import app.payload.ResultPayload
import bridge.WebViewManager
import com.klarna.mobile.sdk.api.KlarnaProduct
import app.image.ContainerFactory as DependencyContainer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.KlarnaLogger as Logger
import messaging.MessageQueueController
import messaging.MessageReceiver
import messaging.WebViewMessage
import metrics.MetricsReporter
import resources.LocalResourceProvider
import separate.fullscreen.SeparateFullscreenDialog
import klarna.overlay.OverlayController as StorageManager
import java.lang.ref.WeakReference

class NativeMessageRouter(
    context: DependencyContainer?,
    controllerRef: WeakReference<MessageQueueController>,
    webViewManagerRef: WeakReference<WebViewManager>,
) : MessageReceiver, NamedSender {

    /**
     * Held weakly through `ReferenceDelegate`. The later initializers, by contrast, receive the
     * strong `context` parameter directly.
     */
    private var dependencyContainer: DependencyContainer? by ReferenceDelegate(context)
    internal val controllerRef: WeakReference<MessageQueueController> = controllerRef
    internal val webViewManagerRef: WeakReference<WebViewManager> = webViewManagerRef
    /** The separate fullscreen's controller; it sets itself here when it is made for this router. */
    internal lateinit var separateFullscreenController: SeparateFullscreenDialog
    /**
     * Dispatch walks this list in insertion order.
     */
    internal val handlers: ArrayList<MessageHandler> = arrayListOf()
    /**
     * Keeps insertion order and ignores duplicate listeners.
     */
    internal val actionListeners: LinkedHashSet<ActionMessageHandler> = linkedSetOf()

    private val helper = MetricsReporter(this, context)
    internal val storageManager = StorageManager(context)

    /**
     * Init blocks and property initializers run in declaration order, so this runs after
     * `storageManager` is built and before `lifecycle`.
     */
    init {
        InternalBrowserController(dependencyContainer)
    }

    internal val lifecycle = AppLifecycle(context)
    private val resourceProvider = LocalResourceProvider(0)

    init {
        KlarnaProduct.all()
        val nativeLifecycleObserver = NativeLifecycleObserver(this, context?.sessionContext)

        val messageQueueController = controllerRef.get()
        if (messageQueueController != null) {
            // The name "Native" matches `getName` and the handshake sender.
            messageQueueController.addReceiver(this, "Native")
        } else {
            Logger.log(this, "Message queue shouldn't be null")
            postEvent(AnalyticsEvent.create("missingMessageQueueController", "Message queue shouldn't be null"))
        }

        val webViewMessage =
            WebViewMessage("handshake", "Native", "", "", emptyMap(), null)
        // Sent after registration. With a null controller it is only logged and reported as an
        // event.
        sendToController(webViewMessage)

        // The `contains` check keeps repeated router construction from adding the same observer
        // twice.
        AppLifecycleObserver.getInstance().listeners.run {
            if (!contains(nativeLifecycleObserver)) {
                add(nativeLifecycleObserver)
            }
        }
        val appLifecycleObserver = AppLifecycleObserver.getInstance()
        // Process observation is launched on the Main dispatcher only when it is not already
        // running.
        if (!appLifecycleObserver.isObserving) {
            synchronized(appLifecycleObserver) {
                appLifecycleObserver.launch(Dispatchers.Main) {
                    appLifecycleObserver.observeProcessLifecycle()
                }
            }
        }
    }

    override fun handleMessage(message: WebViewMessage): Boolean {
        val messageSender = message.sender
        val messageAction = message.action
        val firedEvent = BridgeEvent.MESSAGE_TO_NATIVE_RECEIVED
        val logBuilder = firedEvent.toLogEntry()
        logBuilder.withMessage(message)
        postEvent(logBuilder)
        var messageHandled = false
        // The range is fixed when the loop starts. Every matching handler runs, not only the first
        // one.
        for (index in 0 until handlers.size) {
            val handler = handlers[index]
            if (handler.canHandle(message)) {
                handler.handleMessage(message, this)
                messageHandled = true
            }
        }
        for (listener in actionListeners) {
            if (listener.canHandle(messageAction)) {
                val actionEvent = ActionMessage(
                    action = message.action,
                    messageId = message.messageId,
                    receiver = message.receiver,
                    sender = message.sender,
                    params = message.params,
                    source = ActionMessageSource(message.wrapper?.wrapperType),
                )
                listener.forwardMessage(actionEvent, this)
                messageHandled = true
            }
        }
        if (!messageHandled) {
            Logger.log(this, "Unhandled message with action $messageAction")
            // Unhandled messages are always logged, but analytics are posted only for foreign
            // senders; for example, sender "Native" with action "x" is logged only.
            if (messageSender != "Native") {
                val eventDescription = "Unhandled message with action $messageAction, sender: $messageSender"
                val errorEvent = AnalyticsEvent.create("failedToFindHandlerForAction", eventDescription)
                errorEvent.withMessage(message)
                postEvent(errorEvent)
            }
        }
        val bridgeEvent = BridgeEvent.MESSAGE_TO_NATIVE_HANDLED
        val bridgeLog = bridgeEvent.toLogEntry()
        bridgeLog.withMessage(message)
        // The handled event carries the same boolean that the method returns.
        bridgeLog.addPayload(ResultPayload(messageHandled))
        postEvent(bridgeLog)
        // True if at least one handler or listener accepted the message.
        return messageHandled
    }

    override fun getName(): String {
        return "Native"
    }

    internal fun postEvent(event: AnalyticsEvent.AnalyticsEventBuilder) {
        // Does nothing once the container has been collected or has no session context.
        dependencyContainer?.sessionContext?.addEvent(event)
    }

    internal fun sendToController(message: WebViewMessage) {
        val controller = controllerRef.get()
        if (controller != null) {
            // Posts the message with this router as the sender.
            controller.postMessage(message, this)
        } else {
            Logger.log(this, "Message queue shouldn't be null")
            val errorEvent = AnalyticsEvent.create("missingMessageQueueController", "Message queue shouldn't be null")
            errorEvent.withMessage(message)
            postEvent(errorEvent)
        }
    }
}
