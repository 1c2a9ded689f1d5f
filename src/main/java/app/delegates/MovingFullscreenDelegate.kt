/*
 * Drives a four-step fullscreen cycle for web view messages. `handleMessage` checks the
 * controller, the sender and whether the action is allowed in the stored visibility before acting.
 * The accepted order is replaceWebView from Gone, moveWebView from ReplacedWebView, replaceOverlay
 * from PresentingFullscreen and restoreWebView from ReplacedOverlay, and `applyMovingState`
 * advances the storage manager's visibility one step along that cycle. Without a registered
 * fullscreen callback the step is applied at once and a success response is sent. Otherwise the
 * matching merchant callback gets a completion object, and this class neither responds nor changes
 * state.
 */
package app.delegates

import app.logging2.EventLogMapper
import analytics.builder.AnalyticsEvent
import analytics2.KlarnaEventLogger as AnalyticsManagerImpl
import analytics2.BridgeEvent
import android.animation.ObjectAnimator
import common.ComponentFactory
import app.integration.ConfigCompletion
import app.integration.FullscreenEventHandler as FullscreenEventDelegate
import app.integration.RecoveryCompletion
import app.integration.WebViewCompletion
import app.payload.MovingFullscreenPayload
import messaging.payload.CallbackCalledPayload
import com.klarna.mobile.sdk.api.hybrid.KlarnaFullscreenEventCallback
import logging.KlarnaLogger as Logger
import router.MessageHandler
import router.NativeMessageRouter as MessageQueueController
import messaging.WebViewMessage
import klarna.overlay.FullscreenState as Visibility

/**
 * A delegate that handles and routes all messages to modify the current fullscreen state.
 */
open class MovingFullscreenDelegate : MessageHandler {

    /**
     * `heightChanged` and every other action are declined, so only the four fullscreen actions
     * reach `handleMessage`.
     */
    override fun canHandle(message: WebViewMessage): Boolean = when (message.action) {
        "fullscreenMoveWebView", "fullscreenReplaceOverlay",
        "fullscreenRestoreWebView", "fullscreenReplaceWebView" -> true
        "heightChanged" -> false
        else -> false
    }

    /**
     * Rejected messages get a false response through `sendResponse`. Accepted ones run the branch
     * for the current visibility, which after the checks below always matches the action; for
     * example, `fullscreenMoveWebView` can only run the ReplacedWebView branch.
     */
    override fun handleMessage(message: WebViewMessage, messageQueueController: MessageQueueController) {
        val target = message.action
        val storageManager = messageQueueController.storageManager
        // `controllerRef` is a reference whose target may be gone; the value is used only for this
        // null check.
        val controller = messageQueueController.controllerRef.get()

        if (controller == null) {
            val msg = "MovingFullscreenDelegate: Missing message queue controller for fullscreen."
            Logger.e(this, msg)
            sendResponse(false, message, messageQueueController)
            return
        }

        // `pendingMessage` holds the sender that opened the current cycle: it is set from the
        // replaceWebView sender in the no-callback path below and cleared on restore. While it is
        // set, the sender must match it exactly, case-sensitively, and while null any sender
        // passes. Example: after a replaceWebView from sender A, a moveWebView from B gets
        // success=false.
        val isSourceCorrect = storageManager.pendingMessage?.let {
            message.sender.equals(it, ignoreCase = false)
        } ?: true
        if (!isSourceCorrect) {
            val creator = storageManager.pendingMessage

            val moving = "MovingFullscreenController: isSourceCorrect = false. Sender: ${message.sender}, Creator: $creator"
            Logger.e(storageManager, moving)
            val warningMsg = "MovingFullscreenDelegate: Moving fullscreen message was sent from a different component than the creator."
            Logger.e(this, warningMsg)
            sendResponse(false, message, messageQueueController)
            return
        }
        val currentVisibility = storageManager.visibility
        val errorMsg = "MovingFullscreenDelegate: Invalid moving fullscreen message with action $target was sent when " +
                "fullscreen is in state $currentVisibility."
        // Each action is valid in exactly one visibility. Any other pairing logs `errorMsg` and
        // answers success=false without touching the state.
        when (target) {
            "fullscreenReplaceOverlay" -> when (currentVisibility) {
                Visibility.PresentingFullscreen -> {
                    // valid transition, handled below
                }

                else -> {
                    Logger.e(this, errorMsg)
                    sendResponse(false, message, messageQueueController)
                    return
                }
            }

            "fullscreenRestoreWebView" -> when (currentVisibility) {
                Visibility.ReplacedOverlay -> {
                    // valid transition, handled below
                }

                else -> {
                    Logger.e(this, errorMsg)
                    sendResponse(false, message, messageQueueController)
                    return
                }
            }

            "fullscreenReplaceWebView" -> when (currentVisibility) {
                Visibility.Gone -> {
                    // valid transition, handled below
                }

                else -> {
                    Logger.e(this, errorMsg)
                    sendResponse(false, message, messageQueueController)
                    return
                }
            }

            "fullscreenMoveWebView" -> when (currentVisibility) {
                Visibility.ReplacedWebView -> {
                    // valid transition, handled below
                }

                else -> {
                    Logger.e(this, errorMsg)
                    sendResponse(false, message, messageQueueController)
                    return
                }
            }

            else -> {
                // Only reached for actions that `canHandle` declines. `sendResponse` has no
                // response name for them, so the false response below sends nothing, and the
                // analytics event is built with no component.
                val incorrectAction = "Received an incorrect moving fullscreen action ($target)"
                val msg = "MovingFullscreenController: Invalid action $target during current state $currentVisibility"
                Logger.e(storageManager, msg)
                // Analytics is skipped when there is no parent component or manager. A manager
                // that is not the event logger implementation makes the cast throw.
                storageManager.parentComponent?.analyticsManager?.let { analyticsManager ->
                    (analyticsManager as AnalyticsManagerImpl).logEvent(
                        AnalyticsEvent.create("incorrectMovingFullscreenTransition", incorrectAction)
                            .component(null)
                            .webViewMessage(message)
                    )
                }
                Logger.e(this, errorMsg)
                sendResponse(false, message, messageQueueController)
                return
            }
        }
        // Dispatching on the stored visibility instead of the action is equivalent here, because
        // the checks above let through only the action paired with it. Each branch needs this
        // instance to also be a `FullscreenEventDelegate`, or the cast throws.
        when (storageManager.visibility) {
            Visibility.Gone -> {
                val handler = this as FullscreenEventDelegate
                val webView = message.wrapper?.getWebView()
                // Without a web view only an error is logged: no response is sent and the state is
                // left unchanged.
                if (webView != null) {
                    val completion = ConfigCompletion(handler, messageQueueController, message)
                    // With no callback the transition is applied at once. The sender is recorded
                    // as `pendingMessage`, so later steps of the cycle must come from it, the
                    // state moves from Gone to ReplacedWebView, and success=true is sent.
                    if (handler.isCallbackNull) {
                        val controller2 = completion.nativeMessageRouter
                        val msgBody = completion.webViewMessage
                        controller2.storageManager.pendingMessage = msgBody.sender
                        applyMovingState(msgBody, controller2)
                        sendResponse(true, msgBody, controller2)
                        return
                    }

                    // wasCalled becomes true once the fullscreen callback has been invoked.
                    // Without a callback, the "deallocated" error is logged.
                    var wasCalled = false
                    // With a callback, `willShowFullscreenContent` receives the web view and the
                    // completion, and this method sends no response and leaves the state as it is.
                    // A `MERCHANT_CALLBACK_CALLED` entry is logged only if an analytics logger
                    // delegate exists.
                    handler.fullscreenCallback?.let { callback ->
                        callback.willShowFullscreenContent(webView, completion)
                        wasCalled = true
                        handler.analyticsLoggerDelegate?.let { listener ->
                            listener.handle(
                                EventLogMapper.toLogEntry(BridgeEvent.MERCHANT_CALLBACK_CALLED)
                                    .payload(
                                        CallbackCalledPayload(
                                            "KlarnaFullscreenEventCallback",
                                            ComponentFactory.hashCodeString(KlarnaFullscreenEventCallback::class.java),
                                            "willShowFullscreenContent",
                                            null
                                        )
                                    )
                            )
                        }
                    }
                    if (!wasCalled) {
                        val noCallback = "replaceWebView: Merchant's listener was deallocated. This should be reported to the merchant."
                        Logger.e(handler, noCallback)
                    }
                } else {
                    val noWebViewRef = "replaceWebView: Web view source in this message was lost. This should be reported " +
                            "to the merchant."
                    Logger.e(handler, noWebViewRef)
                }
            }

            Visibility.ReplacedWebView -> {
                val handler = this as FullscreenEventDelegate
                val webView = message.wrapper?.getWebView()
                if (webView != null) {
                    val completion = WebViewCompletion(message, webView, handler, messageQueueController)
                    // With no callback, the web view is optionally scrolled to the top first, then
                    // the state advances from ReplacedWebView to PresentingFullscreen and
                    // success=true is sent.
                    if (handler.isCallbackNull) {
                        val msgBody = completion.webViewMessage
                        val params = msgBody.params
                        // Each flag is true only for the exact string "true"; a missing key,
                        // "True" or "1" counts as false.
                        val shouldScrollToTop = params["shouldScrollToTop"]?.equals("true", ignoreCase = false) ?: false
                        val animated = params["animated"]?.equals("true", ignoreCase = false) ?: false
                        if (shouldScrollToTop) {
                            val webView = completion.webView
                            if (animated) {
                                // Animates `scrollY` from its current value to 0 over 400 ms. The
                                // non-animated path jumps to the top while keeping the horizontal
                                // offset.
                                val animator = ObjectAnimator.ofInt(webView, "scrollY", webView.scrollY, 0)
                                animator.duration = 400
                                animator.start()
                            } else {
                                webView.scrollTo(webView.scrollX, 0)
                            }
                        }
                        val controller2 = completion.nativeMessageRouter
                        applyMovingState(msgBody, controller2)
                        sendResponse(true, msgBody, controller2)
                        return
                    }

                    var wasCalled = false
                    // `didShowFullscreenContent` gets a `WebViewCompletion`, which, unlike the
                    // other branches' completions, is built with the web view itself. As
                    // elsewhere, this method then neither replies nor changes state.
                    handler.fullscreenCallback?.let { callback ->
                        callback.didShowFullscreenContent(webView, completion)
                        wasCalled = true
                        handler.analyticsLoggerDelegate?.let { listener ->
                            listener.handle(
                                EventLogMapper.toLogEntry(BridgeEvent.MERCHANT_CALLBACK_CALLED)
                                    .payload(
                                        CallbackCalledPayload(
                                            "KlarnaFullscreenEventCallback",
                                            ComponentFactory.hashCodeString(KlarnaFullscreenEventCallback::class.java),
                                            "didShowFullscreenContent",
                                            null
                                        )
                                    )
                            )
                        }
                    }
                    if (!wasCalled) {
                        val noCallback = "moveWebView: Merchant's listener was deallocated. This should be reported to the merchant."
                        Logger.e(handler, noCallback)
                    }
                } else {
                    val noWebViewRef = "moveWebView: Web view source in this message was lost. This should be reported " +
                            "to the merchant."
                    Logger.e(handler, noWebViewRef)
                }
            }

            Visibility.PresentingFullscreen -> {
                val handler = this as FullscreenEventDelegate
                val webView = message.wrapper?.getWebView()
                if (webView != null) {
                    val completion = ConfigCompletion(handler, messageQueueController, message)
                    // With no callback, PresentingFullscreen advances to ReplacedOverlay and
                    // success=true is sent. `pendingMessage` is left as is, so the original sender
                    // still owns the cycle.
                    if (handler.isCallbackNull) {
                        val msgBody = completion.webViewMessage
                        val callback = completion.nativeMessageRouter
                        applyMovingState(msgBody, callback)
                        sendResponse(true, msgBody, callback)
                        return
                    }
                    var wasCalled = false
                    handler.fullscreenCallback?.let { callback ->
                        callback.willHideFullscreenContent(webView, completion)
                        wasCalled = true
                        handler.analyticsLoggerDelegate?.let { listener ->
                            listener.handle(
                                EventLogMapper.toLogEntry(BridgeEvent.MERCHANT_CALLBACK_CALLED)
                                    .payload(
                                        CallbackCalledPayload(
                                            "KlarnaFullscreenEventCallback",
                                            ComponentFactory.hashCodeString(KlarnaFullscreenEventCallback::class.java),
                                            "willHideFullscreenContent",
                                            null
                                        )
                                    )
                            )
                        }
                    }
                    if (!wasCalled) {
                        val noCallback = "replaceOverlay: Merchant's listener was deallocated. This should be reported to the merchant."
                        Logger.e(handler, noCallback)
                    }
                } else {
                    val noWebViewRef = "replaceOverlay: Web view source in this message was lost. This should be reported " +
                            "to the merchant."
                    Logger.e(handler, noWebViewRef)
                }
            }

            Visibility.ReplacedOverlay -> {
                val handler = this as FullscreenEventDelegate
                val webView = message.wrapper?.getWebView()
                if (webView != null) {
                    val completion = RecoveryCompletion(handler, messageQueueController, message)
                    // `pendingMessage` is cleared before the state returns to Gone, so the next
                    // replaceWebView may come from any sender.
                    if (handler.isCallbackNull) {
                        val msgBody = completion.webViewMessage
                        val controller2 = completion.nativeMessageRouter
                        controller2.storageManager.pendingMessage = null
                        applyMovingState(msgBody, controller2)
                        sendResponse(true, msgBody, controller2)
                        return
                    }

                    var wasCalled = false
                    // `didHideFullscreenContent` receives a `RecoveryCompletion` here, instead of
                    // the `ConfigCompletion` used in the Gone and PresentingFullscreen branches.
                    handler.fullscreenCallback?.let { callback ->
                        callback.didHideFullscreenContent(webView, completion)
                        wasCalled = true
                        handler.analyticsLoggerDelegate?.let { listener ->
                            listener.handle(
                                EventLogMapper.toLogEntry(BridgeEvent.MERCHANT_CALLBACK_CALLED)
                                    .payload(
                                        CallbackCalledPayload(
                                            "KlarnaFullscreenEventCallback",
                                            ComponentFactory.hashCodeString(KlarnaFullscreenEventCallback::class.java),
                                            "didHideFullscreenContent",
                                            null
                                        )
                                    )
                            )
                        }
                    }
                    if (!wasCalled) {
                        val noCallback = "restoreWebView: Merchant's listener was deallocated. This should be reported to the merchant."
                        Logger.e(handler, noCallback)
                    }
                } else {
                    val noWebViewRef = "restoreWebView: Web view source in this message was lost. This should be reported " +
                            "to the merchant."
                    Logger.e(handler, noWebViewRef)
                }
            }
        }
    }

    companion object {

        /**
         * Replies to the original sender from "Native" with the same `messageId` and a single
         * success param of "true" or "false". Actions without a response name, such as any action
         * `canHandle` declines, produce no message at all.
         */
        fun sendResponse(isSuccessful: Boolean, message: WebViewMessage, controller: MessageQueueController) {
            val responseAction = when (message.action) {
                "fullscreenReplaceWebView" -> "fullscreenReplaceWebViewResponse"
                "fullscreenReplaceOverlay" -> "fullscreenReplaceOverlayResponse"
                "fullscreenMoveWebView" -> "fullscreenMoveWebViewResponse"
                "fullscreenRestoreWebView" -> "fullscreenRestoreWebViewResponse"
                else -> null
            }
            if (responseAction != null) {
                val response = WebViewMessage(
                    responseAction,
                    "Native",
                    message.sender,
                    message.messageId,
                    mapOf("success" to isSuccessful.toString()),
                    null
                )
                controller.sendToController(response)
            }
        }

        fun applyMovingState(message: WebViewMessage, controller: MessageQueueController) {
            val storageManager = controller.storageManager
            val prevState = storageManager.visibility
            // The `when` has no else branch, so it covers every `Visibility` value. The cycle runs
            // Gone to ReplacedWebView to PresentingFullscreen to ReplacedOverlay and back to Gone,
            // so four successful steps return to the start.
            val newState = when (prevState) {
                Visibility.Gone -> Visibility.ReplacedWebView
                Visibility.ReplacedWebView -> Visibility.PresentingFullscreen
                Visibility.PresentingFullscreen -> Visibility.ReplacedOverlay
                Visibility.ReplacedOverlay -> Visibility.Gone
            }
            // The `MOVING_FULLSCREEN` event carries both the old and the new state and is logged
            // before the new state is stored. It is skipped when there is no parent component or
            // analytics manager.
            storageManager.parentComponent?.analyticsManager?.let { analyticsManager ->
                (analyticsManager as AnalyticsManagerImpl).logEvent(
                    EventLogMapper.toLogEntry(BridgeEvent.MOVING_FULLSCREEN)
                        .payload(MovingFullscreenPayload(prevState, newState))
                        .webViewMessage(message)
                )
            }
            // This function advances unconditionally; checking that the action fits the current
            // state is left to the caller, as `handleMessage` does before calling it.
            storageManager.visibility = newState
        }
    }
}
