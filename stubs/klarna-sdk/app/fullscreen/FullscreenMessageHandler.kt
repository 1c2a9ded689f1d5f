// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers (separate/fullscreen/*): the action messenger of the separate fullscreen, which the
// dialog hands the router as its result. "showSeparateFullscreen" puts the page's URL into a new
// web view of the SDK and shows it in the dialog; "hideSeparateFullscreen" hides it. Each is
// answered with "<action>Response" and "success" (and the error's "message"). No file names these two
// message kinds or their parameters: they are chosen after the show/hide pairs the first commit names
// (showInternalBrowser/hideInternalBrowser), and the parameters after FullscreenConfiguration's members.
package app.fullscreen

import action.ActionContext.ActionContextHelper.reportMissingController
import action.ActionMessage
import action.ActionMessageHandler
import action.ActionMessageHandler.ActionMessageEvents.notifyMessageResponded
import action.ActionMessageHandler.ActionMessageEvents.sendNativeMessage
import analytics.builder.AnalyticsEvent
import analytics2.BridgeEvent
import analytics2.AnalyticsLoggerDelegate
import android.annotation.SuppressLint
import android.webkit.WebView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.device.ReferenceDelegate
import app.logging2.toLogEntry
import app.payload.ResultPayload
import app.webview.NavigationWebViewClient
import bridge.ViewParams
import bridge.WebViewManager
import bridge.WebViewRegistry
import router.NativeMessageRouter
import separate.fullscreen.FullscreenConfiguration
import separate.fullscreen.SeparateFullscreenDialog
import separate.fullscreen.ShowFailureHandler
import separate.fullscreen.dispatchEvent
import separate.fullscreen.dispatchLoadUrlResult
import tasks.TaskHelper

internal class FullscreenMessageHandler(
    private val dependencies: FullscreenDependencies,
    analyticsLogger: AnalyticsLoggerDelegate?,
) : ActionMessageHandler {

    private val analyticsLogger by ReferenceDelegate(analyticsLogger)

    override fun canHandle(action: String): Boolean =
        action == "showSeparateFullscreen" || action == "hideSeparateFullscreen"

    override fun handleActionMessage(actionMessage: ActionMessage) {
        notifyMessageResponded(this, actionMessage)
    }

    override fun sendEvent(params: AnalyticsEvent.AnalyticsEventBuilder) {
        analyticsLogger?.handle(params)
    }

    override fun forwardMessage(actionMessage: ActionMessage, router: NativeMessageRouter) {
        val controller = dependencies.controller
        val result = if (controller == null) {
            reportMissingController(dependencies, "SeparateFullscreenController is null", "forwardMessage")
            TaskHelper.failure("SeparateFullscreenController is null")
        } else if (actionMessage.action == "showSeparateFullscreen") {
            show(controller, actionMessage.params, router)
        } else {
            controller.hideDialog()
        }
        val params = buildMap {
            put("success", result.isSuccess.toString())
            result.exceptionOrNull()?.let { put("message", it.message) }
        }
        sendNativeMessage(this, actionMessage, "${actionMessage.action}Response", params, router)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun show(owner: SeparateFullscreenDialog, params: Map<String, String?>, router: NativeMessageRouter): Result<Unit> {
        val fail = ShowFailureHandler(owner)
        val url = params["url"]
        if (url.isNullOrBlank()) return fail("Failed to show separate fullscreen. Error: Missing url.")
        val container = owner.dependencyContainer
            ?: return fail("Failed to show separate fullscreen. Error: Missing dependency container.")
        val activity = container.activityProvider.getCurrentActivity() as? FragmentActivity
            ?: return fail("Failed to show separate fullscreen. Error: Missing activity.")
        val manager = router.webViewManagerRef.get()
            ?: return fail("Failed to show separate fullscreen. Error: Missing web view manager.")

        val webView = WebView(activity)
        webView.settings.javaScriptEnabled = true
        val wrapper = WebViewManager.addWebView(manager, webView, ViewParams.WEB_VIEW)
            ?: return fail("Failed to show separate fullscreen. Error: Missing message queue.")
        webView.webViewClient = NavigationWebViewClient(container, wrapper)
        owner.viewId = WebViewRegistry.INSTANCE.register(wrapper)
        webView.loadUrl(url)
        owner.dispatchLoadUrlResult(url, Result.success(Unit))

        val host = owner.createDialog(
            activity,
            android.R.style.Theme_Translucent_NoTitleBar,
            webView,
            activity,
            FullscreenConfiguration.from(params),
        )
        owner.dialog = host
        (host as DialogFragment).show(activity.supportFragmentManager, "separateFullscreen")
        owner.dispatchEvent(BridgeEvent.SEPARATE_FULLSCREEN_SHOW_RESULT.toLogEntry().addPayload(ResultPayload(true)))
        return Result.success(Unit)
    }
}
