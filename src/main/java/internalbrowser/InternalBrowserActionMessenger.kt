/*
 * Handles the two bridge actions that show and hide an in-app browser. forwardMessage first logs
 * every incoming message. It then validates a show request through a chain of checks: a url is
 * present, a controller exists, the sender is not a second one, and the scheme is allowed. Only
 * then does it launch the browser, and it always answers with showInternalBrowserResponse. The
 * controller's currentUrl and hideCallback are shared state between the two actions. Show stores
 * the requesting sender and an InternalBrowserCloseHandler there. Hide closes only when the
 * requesting sender matches the stored one; otherwise it answers through the stored handler.
 */
package internalbrowser

import action.ActionContext
import action.ActionMessage
import action.ActionMessageHandler
import action.ActionMessageSource
import analytics.builder.AnalyticsEvent
import app.image.ContainerFactory as AnalyticsLoggerDelegate
import analytics2.BridgeEvent
import android.net.Uri
import app.device.JsonConfigs
import app.device.ReferenceDelegate
import app.logging2.EventLogMapper
import app.payload.ActionMessagePayload
import app.payload.ResultPayload
import router.NativeMessageRouter
import browser.close.CloseInternalBrowserResponse
import browser.close.CloseType
import launcher.InternalBrowserLauncher
import logging.KlarnaLogger as Logger
import payloads.UrlPayload
import app.params.UrlParamReader
import java.util.Locale

/**
 * Analytics events go to analyticsListener through the delegate property, and the browser work
 * goes through environment's controller.
 */
internal class InternalBrowserActionMessenger(
    private val environment: InternalBrowserDependencies,
    analyticsListener: AnalyticsLoggerDelegate?
) : ActionMessageHandler {
    /**
     * Every analytics call on this class is skipped while this property reads null.
     */
    val analyticsLoggerDelegate: AnalyticsLoggerDelegate? by ReferenceDelegate(analyticsListener)

    /**
     * canHandle matches against these exact strings, and forwardMessage branches on the same two,
     * so a new action must be added in both places.
     */
    val actions = listOf("showInternalBrowser", "hideInternalBrowser")

    override fun handleActionMessage(message: ActionMessage) {
        // Only raises the responded notice; the browser work is done in forwardMessage.
        ActionMessageHandler.ActionMessageEvents.notifyMessageResponded(this, message)
    }

    override fun canHandle(action: String): Boolean {
        return actions.contains(action)
    }

    override fun sendEvent(event: AnalyticsEvent.AnalyticsEventBuilder) {
        analyticsLoggerDelegate?.handle(event)
    }

    override fun forwardMessage(message: ActionMessage, callback: NativeMessageRouter) {
        // Read up front because both missing-controller paths report it and use it as the failure
        // text.
        val controllerName = environment.controllerName
        // The sender is what gets stored as currentUrl on open and compared on hide, so it acts as
        // the owner of the open browser.
        val messageSource = message.sender
        val messageParams = message.params

        // 发送传入事件
        val transferEvent = EventLogMapper.toLogEntry(BridgeEvent.ACTION_MESSAGE_RECEIVED)
        // Logged before dispatch, so unknown actions are recorded too; the source is encoded to a
        // JSON string with JsonConfigs.lenientJson.
        transferEvent.addPayload(
            ActionMessagePayload(
                id = message.messageId,
                action = message.action,
                sender = message.sender,
                receiver = message.receiver,
                params = messageParams,
                source = JsonConfigs.lenientJson.encodeToString(ActionMessageSource.serializer(), message.source)
            )
        )
        analyticsLoggerDelegate?.handle(transferEvent)

        // 只处理目标的 Action
        when (message.action) {
            "showInternalBrowser" -> {
                // 检查 url 是否可以找到
                val url = UrlParamReader.readUrl(messageParams)
                // Succeeds only when the launcher was actually called; each failure carries the
                // text that becomes the response message.
                val validationResult = when {
                    // A null or blank url stops here: the message is reported invalid instead of
                    // handled, and the controller is never touched.
                    url.isNullOrBlank() -> {
                        // 处理无效参数
                        val errorMessage = "The url parameter is null or blank."
                        ActionMessageHandler.ActionMessageEvents.notifyMessageInvalid(
                            this,
                            errorMessage,
                            message
                        )
                        Result.failure<Unit>(Throwable(errorMessage))
                    }

                    // 执行验证
                    else -> {
                        // Passed unchanged to the launcher and may be null when the request has no
                        // hideOnUrls.
                        val cancelOnUrls = messageParams["hideOnUrls"]

                        // 创建关闭处理句柄
                        val onCloseCallback =
                            InternalBrowserCloseHandler(this, message, callback)

                        // Get the internal browser controller
                        val activityController = environment.controller
                        // Without a controller nothing opens, and the failure text is just the
                        // controller name.
                        val checkResult = if (activityController == null) {
                            ActionContext.reportMissingController(
                                component = environment,
                                controllerName = controllerName,
                                sourceMethod = "handleShowInternalBrowser"
                            )
                            Result.failure<Unit>(Throwable(controllerName))
                        } else run openBrowser@{
                            // send executing event
                            activityController.sendEvent(EventLogMapper.toLogEntry(BridgeEvent.INTERNAL_BROWSER_OPEN_CALLED).also {
                                it.addPayload(UrlPayload(url))
                            })

                            // A non-null currentUrl means a browser is already marked as showing.
                            // The repeat is always reported, but only a different sender is
                            // rejected. For example, with stored source A, a new request from A
                            // proceeds and replaces the callback, while one from B fails.
                            if (activityController.currentUrl != null) {
                                val errorDetails =
                                    "Tried to show the internal browser while another one is already showing. Previous source: ${activityController.currentUrl}. New source: $messageSource"
                                activityController.sendEvent(
                                    AnalyticsEvent.create(
                                        errorName = "internalBrowserTryingToOpenTwice",
                                        errorDetails = errorDetails
                                    ).also {
                                        it.addPayload(UrlPayload(url))
                                    })
                                if (activityController.currentUrl != messageSource) {
                                    return@openBrowser Result.failure<Unit>(
                                        Throwable("Tried to show the internal browser with the wrong source. Expected source: ${activityController.currentUrl}. Received source: $messageSource")
                                    )
                                }
                            }

                            // 验证 URL 的合法性，防止不安全的协议
                            val uri = Uri.parse(url)
                            val unsecuredProtocols =
                                listOf("http", "javascript", "content", "file", "data")
                            // 获取 URI 的协议，并转为小写。如果协议为空或不在不安全的协议列表中，则认为安全。
                            val protocol =
                                uri.scheme?.lowercase(Locale.ROOT)
                            val secureUrlCheckResult = if (unsecuredProtocols.contains(protocol)) {
                                // 处理不安全的 URL
                                val errorMessage =
                                    "Failed to show the internal browser. URL $url is unsafe."
                                activityController.sendEvent(
                                    AnalyticsEvent.create(
                                        errorName = "internalBrowserRejectedUnsecureUrl",
                                        errorDetails = errorMessage
                                    ).also {
                                        it.addPayload(UrlPayload(url))
                                    })
                                Result.failure<Unit>(Throwable(errorMessage))
                            } else {
                                // 记录当前来源
                                val previousUrl = activityController.currentUrl
                                // The old sender and callback are kept so a failed launch can
                                // restore them, leaving a browser that is already showing still
                                // closable by its own sender.
                                val previousCallback = activityController.hideCallback
                                // Set before the launch attempt; the rollback after the try block
                                // undoes both fields if the launch fails.
                                activityController.currentUrl = messageSource
                                activityController.hideCallback = onCloseCallback
                                // Any throw from notifying observers or launching becomes a
                                // failure result instead of escaping, so the request is still
                                // answered.
                                val openResult = try {
                                    // 通知观察者更新视图
                                    activityController.browserObservable.notifyObservers(
                                        activityController,
                                        false
                                    )
                                    // 获取当前的 Activity 实例
                                    val currentActivity =
                                        activityController.dependencyContainer?.viewHost?.activity
                                    // The activity is reached through dependencyContainer and
                                    // viewHost; a null at any of those steps counts as a missing
                                    // activity.
                                    if (currentActivity != null) {
                                        // 打开内部浏览器，传入验证后的 URL
                                        InternalBrowserLauncher.open(
                                            currentActivity,
                                            activityController.dependencyContainer,
                                            url,
                                            cancelOnUrls,
                                            false
                                        )
                                        Result.success(Unit)
                                    } else {
                                        // 处理缺失 Activity 的情况
                                        val errorMessage =
                                            "Failed to show the internal browser. Error: Missing activity."
                                        // Log the error message
                                        Logger.logError(
                                            activityController,
                                            errorMessage
                                        )
                                        activityController.sendEvent(
                                            AnalyticsEvent.create(
                                                errorName = "internalBrowserFailedToOpen",
                                                errorDetails = errorMessage
                                            )
                                        )
                                        Result.failure<Unit>(Throwable(errorMessage))
                                    }
                                } catch (e: Throwable) {
                                    // Log the exception and report it as a failed result
                                    val errorMessage =
                                        "Failed to show the internal browser.\nError: ${e.message}"
                                    Logger.logError(activityController, errorMessage)
                                    activityController.sendEvent(
                                        AnalyticsEvent.create(
                                            errorName = "internalBrowserFailedToOpen",
                                            errorDetails = errorMessage
                                        )
                                    )
                                    Result.failure<Unit>(Throwable(errorMessage))
                                }
                                // Keeps currentUrl and hideCallback matching what is actually
                                // showing after a failed launch.
                                if (openResult.isFailure) {
                                    activityController.currentUrl = previousUrl
                                    activityController.hideCallback = previousCallback
                                }
                                // Sent for both outcomes, with the url and the success flag.
                                activityController.sendEvent(EventLogMapper.toLogEntry(BridgeEvent.INTERNAL_BROWSER_OPEN_RESULT).also {
                                    it.addPayload(UrlPayload(url))
                                    it.addPayload(ResultPayload(openResult.isSuccess))
                                })
                                openResult
                            }

                            /* Returns a successful result if the URL is valid and secure,
                             otherwise a failure result with the error message. */
                            secureUrlCheckResult
                        }
                        // 通知 SDK 处理消息
                        ActionMessageHandler.ActionMessageEvents.notifyMessageHandled(this, message)
                        // notifyMessageHandled runs before this for every controller outcome,
                        // success or failure; only the blank url path skips it.
                        checkResult
                    }
                }
                // 创建并且发送结果消息
                val exception = validationResult.exceptionOrNull()
                // Success sends only success=true. A failure adds the exception text, for example
                // {success=false, message=<controllerName>} when the controller is missing.
                val responseParams: Map<String, String?> = if (exception == null) {
                    mapOf("success" to "true")
                } else {
                    mapOf(
                        "success" to "false",
                        "message" to exception.message
                    )
                }
                // Every show request reaches this reply, whichever check produced the result.
                ActionMessageHandler.ActionMessageEvents.sendNativeMessage(
                    messenger = this,
                    requestMessage = message,
                    action = "showInternalBrowserResponse",
                    params = responseParams,
                    callback = callback
                )
            }

            "hideInternalBrowser" -> {
                // 尝试关闭内部浏览器界面
                val activityController = environment.controller
                // Hide sends no response from this method; answers come through the broadcast's
                // effects or the stored callback.
                if (activityController != null) {
                    // send executing event
                    activityController.sendEvent(EventLogMapper.toLogEntry(BridgeEvent.INTERNAL_BROWSER_CLOSE_WITH_REASON_CALLED))

                    // 如果 source 正确，则发送广播。
                    if (activityController.currentUrl == messageSource) {
                        // Only the sender that opened the browser may close it, and a match just
                        // sends the force-close broadcast.
                        activityController.browserObservable.sendBroadcast(
                            "com.klarna.checkout.browser_FORCE_CLOSE",
                            null
                        )
                    } else {
                        // 如果 source 错误，则返回错误结果。
                        activityController.hideCallback?.let {
                            // A mismatched sender is answered through the stored callback with
                            // CloseType.SOURCE. After a show, that callback is the close handler,
                            // which replies hideInternalBrowserResponse with success=false and
                            // this text.
                            val errorMessage =
                                "Failed to close the internal browser because of wrong source. Expected source: ${activityController.currentUrl}. Received source: $messageSource"
                            val result = Result.failure<CloseInternalBrowserResponse>(Throwable(errorMessage))
                            it(result, CloseType.SOURCE)
                            Result.failure<Unit>(Throwable(errorMessage))
                        } ?: run {
                            // With no stored callback there is nothing to answer through, so the
                            // only output is an error log.
                            val errorMessage =
                                "Can't send the internal browser close response because onCloseInternalBrowser callback is null."
                            Logger.logError(activityController, errorMessage)
                            Result.failure<Unit>(Throwable(errorMessage))
                        }
                    }
                } else {
                    // Reported the same way as on show, with this method's name as the source.
                    ActionContext.reportMissingController(
                        component = environment,
                        controllerName = controllerName,
                        sourceMethod = "handleHideInternalBrowser"
                    )
                    Result.failure<Unit>(Throwable(controllerName))
                }
                // Hide is marked handled in every case, including a wrong source and a missing
                // controller.
                ActionMessageHandler.ActionMessageEvents.notifyMessageHandled(this, message)
            }

            else -> {
                // Unknown actions are only logged: no response and no handled notice are sent.
                Logger.logError(
                    this,
                    "InternalBrowserActionMessenger.handleMessage(): Failed to handle unexpected message action: ${message.action}"
                )
            }
        }
    }
}
