/*
 * Shows a registered web view in its own dialog, slides it in and out, and tears it down.
 * createDialog picks a dialog host by activity type and attaches a DialogContentSetup, whose
 * onCreated lays out the web view and installs the back-key and show listeners. animateToPosition
 * and hideDialog act on the web view found through viewId in WebViewRegistry, and hideDialog
 * dismisses whatever is held in dialog. Outcomes are reported as analytics events through the
 * session context.
 */
package separate.fullscreen

import action.ActionMessageHandler
import analytics.builder.AnalyticsEvent
import analytics2.BridgeEvent
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
import app.activity.AppActivityRef
import app.device.ReferenceDelegate
import app.image.ContainerFactory as DependencyContainer
import app.dialog.WebDialogActivity
import app.dialog.WebDialogHost
import app.dialog.WebViewDialogFragment
import app.fullscreen.FullscreenDependencies
import app.fullscreen.FullscreenMessageHandler
import logging.KlarnaLogger as Logger
import app.logging2.toLogEntry
import router.NativeMessageRouter
import app.result.ResultProvider
import app.sheet.SheetCreatedListener
import app.sheet.SheetDialog
import app.sheet.SheetHost
import app.touch.TouchBlocker
import app.ui.rating.ClickHandler
import bridge.WebViewRegistry
import bridge.WebViewWrapper
import com.klarna.mobile.sdk.activity.ErrorMessages
import tasks.TaskHelper

internal class SeparateFullscreenDialog(
    internal val nativeFunctionsController: NativeMessageRouter,
    sdkController: DependencyContainer?
) : DialogInterface, ResultProvider {
    internal val dependencyContainer: DependencyContainer? by ReferenceDelegate(sdkController)
    /**
     * hideDialog dismisses this by casting it to SheetHost; while it is null, hideDialog fails
     * with "Missing dialog".
     */
    internal var dialog: Any? = null
    private var contentSetup: DialogContentSetup? = null
    /**
     * Key into WebViewRegistry.INSTANCE.webViews; while it is null, every web view lookup here
     * returns null and destroyWebView does nothing.
     */
    internal var viewId: Int? = null

    /** The router's separate-fullscreen controller is this one (its focus delegate scrolls the web view). */
    init {
        nativeFunctionsController.separateFullscreenController = this
    }
    private val animationEndListener = object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            hideDialog()
        }
    }

    /**
     * Both the dependencies and the handler get the session context, which is null when the
     * container is missing.
     */
    override fun getResult(): ActionMessageHandler =
        FullscreenMessageHandler(
            FullscreenDependencies(
                this,
                dependencyContainer?.sessionContext
            ),
            dependencyContainer?.sessionContext
        )

    /**
     * The offset is height, or -500 when height is null, negated for "top": a height of 300 gives
     * 300 for "bottom" and -300 for "top", and a null height with "top" gives 500. Hiding in
     * "full" mode skips the animation and hides at once.
     */
    internal fun animateToPosition(mode: String, hideDialogIfHidden: Boolean, height: Float?) {
        try {
            val webView = getWebViewHolder()?.getWebView()
            val offset = (height ?: -500F).let { if (mode == "top") -it else it }
            if (hideDialogIfHidden && mode == "full") {
                hideDialog()
                return
            }
            // Hiding moves the view out to the offset, showing moves it in from the offset.
            val startY = if (hideDialogIfHidden) 0F else offset
            val endY = if (hideDialogIfHidden) offset else 0F
            ObjectAnimator.ofFloat(
                /* target = */ webView,
                /* propertyName = */ "translationY",
                /* values = */ startY,
                /* ...values = */ endY
            ).apply {
                // The slide takes 250 ms; when hiding, the end listener then calls hideDialog.
                duration = 250
                start()
                if (hideDialogIfHidden) {
                    addListener(animationEndListener)
                }
            }
        } catch (e: Throwable) {
            val message = ErrorMessages.build(
                e,
                StringBuilder("Failed to animate web view to position ").append(mode)
                    .append(" in separate fullscreen. Error: ")
            )
            Logger.e(this, message)
            val builder = AnalyticsEvent.create("failedToAnimateSeparateFullscreen", message)
            dispatchEvent(builder)
        }
    }

    /**
     * A host that is an AppActivityRef gets a WebDialogActivity, any other a
     * WebViewDialogFragment; both carry the theme under "dialogTheme". The setup object is kept in
     * contentSetup until its onCreated clears it.
     */
    internal fun createDialog(
        activity: Activity,
        dialogTheme: Int,
        webView: WebView,
        context: Context,
        fullscreenConfiguration: FullscreenConfiguration
    ): WebDialogHost {
        val dialogContentSetup = DialogContentSetup(webView, this, context, fullscreenConfiguration)
        contentSetup = dialogContentSetup
        val s: WebDialogHost

        if (activity is AppActivityRef) {
            val dialogFragment = WebDialogActivity()
            s = dialogFragment
            val bundle = android.os.Bundle()
            bundle.putInt("dialogTheme", dialogTheme)
            dialogFragment.setArguments(bundle)
        } else {
            val dialogFragment = WebViewDialogFragment()
            s = dialogFragment
            val bundle = android.os.Bundle()
            bundle.putInt("dialogTheme", dialogTheme)
            dialogFragment.setArguments(bundle)
        }
        s.addCallback(this)
        s.setStateListener(null)
        s.setWebView(null)
        s.setCancelable(false)
        s.setStateListener(dialogContentSetup)
        return s
    }

    /**
     * Every path dispatches a hide-result event: failure when dialog is null or dismissal throws,
     * success after the dialog is dismissed and the web view destroyed.
     */
    internal fun hideDialog(): Result<Unit> {
        val currentDialog = dialog ?: run {
            val message =
                "Failed to hide separate fullscreen. Error: Missing dialog."
            dispatchEvent(
                AnalyticsEvent.create(
                    "failedToHideSeparateFullscreen",
                    message
                )
            )
            Logger.e(this, message)
            val failure = TaskHelper.failure(message)
            dispatchHideResult(failure)
            return failure
        }

        val hideCalledEvent = BridgeEvent.SEPARATE_FULLSCREEN_HIDE_CALLED.toLogEntry()
        dispatchEvent(hideCalledEvent)

        return try {
            (currentDialog as SheetHost).dismiss()
            destroyWebView()
            val success = Result.success(Unit)
            dispatchHideResult(success)
            success
        } catch (error: Throwable) {
            val errorMessage = error.message ?: "Failed to dismiss the separate fullscreen dialog"
            dispatchEvent(
                AnalyticsEvent.create(
                    "failedToHideSeparateFullscreen",
                    errorMessage
                )
            )
            Logger.e(this, errorMessage)
            TaskHelper.failure(errorMessage).also {
                dispatchHideResult(it)
            }
        }
    }

    /**
     * This only drops references and closes nothing, so a later hideDialog reports a missing
     * dialog.
     */
    override fun cancel() {
        dialog = null
        contentSetup = null
    }

    override fun dismiss() {
        dialog = null
        contentSetup = null
    }

    /**
     * Marks the wrapper destroyed, drops its message queue, unregisters viewId, then detaches and
     * destroys the WebView. Errors are logged, not thrown, and viewId is cleared only when every
     * step succeeds.
     */
    private fun destroyWebView() {
        getWebViewHolder()?.run {
            runCatching {
                destroyed = true
                nativeFunctionsController.webViewManagerRef.get()?.messageQueues?.remove(this)
                this@SeparateFullscreenDialog.viewId?.let { id ->
                    synchronized(WebViewRegistry.INSTANCE.webViews) {
                        WebViewRegistry.INSTANCE.webViews.remove(id)
                    }
                }
                val webView = getWebView()
                val parent = webView?.getParent()
                (parent as? ViewGroup)?.let { it.removeView(webView) }
                webView?.removeAllViews()
                webView?.destroy()
                this@SeparateFullscreenDialog.viewId = null
            }.onFailure { e ->
                Logger.e(
                    this@SeparateFullscreenDialog,
                    ErrorMessages.build(e, StringBuilder("Failed to destroy fullscreen web view. Error: "))
                )
            }
        }
    }

    internal val webViewWrapper: WebViewWrapper? get() = getWebViewHolder()

    /**
     * The registry holds references to wrappers, so this is null when viewId is unset or
     * unregistered, or when get() returns null.
     */
    private fun getWebViewHolder(): WebViewWrapper? {
        return viewId?.let { viewId ->
            WebViewRegistry.INSTANCE.webViews[viewId]?.get()
        }
    }

    /**
     * Runs once the dialog exists: it sizes and places the web view by mode, stacks it over a
     * full-size overlay in a new RelativeLayout, makes that the dialog content, and installs the
     * back-key and show listeners.
     */
    internal class DialogContentSetup(
        private val webView: WebView,
        private val owner: SeparateFullscreenDialog,
        private val context: Context,
        private val fullscreenConfiguration: FullscreenConfiguration
    ) : SheetCreatedListener {
        override fun onCreated(dialog: SheetDialog) {
            webView.run {
                setBackgroundColor(0)
                // Only an explicit false installs the TouchBlocker; null leaves the web view's
                // touch handling alone.
                if (fullscreenConfiguration.blockTouches == false) {
                    setOnTouchListener(TouchBlocker(1))
                }
                val mode = fullscreenConfiguration.mode

                // The height is in pixels for "top" and "bottom", truncated so that 320.7 gives
                // 320. A null height and "full" mode both give -1, MATCH_PARENT.
                val height = if (mode != "full") {
                    fullscreenConfiguration.height?.toInt() ?: -1
                } else {
                    -1
                }

                RelativeLayout.LayoutParams(-1, height).apply {
                    // "bottom" and "top" each add one layout rule; any other mode, "full"
                    // included, resets translationY to 0.
                    if (mode == "bottom") {
                        addRule(12)
                    } else if (mode == "top") {
                        addRule(10)
                    } else {
                        translationY = 0F
                    }
                    layoutParams = this
                }
                (parent as? ViewGroup)?.removeAllViews()
            }
            val relativeLayout = RelativeLayout(context).apply {
                layoutParams = RelativeLayout.LayoutParams(-1, -1)
            }
            val overlay = View(context).apply {
                layoutParams = RelativeLayout.LayoutParams(-1, -1)
            }
            // The overlay takes clicks only when backgroundClickable is true; null or false leaves
            // it without a click listener.
            if (fullscreenConfiguration.backgroundClickable == true) {
                overlay.setOnClickListener(ClickHandler(overlay, owner, fullscreenConfiguration, 1))
            }
            relativeLayout.run {
                addView(overlay)
                addView(webView)
            }
            ViewCompat.setOnApplyWindowInsetsListener(relativeLayout, android.support.v4.media.session.a_2())
            dialog.setContentView(relativeLayout)
            dialog.setOnKeyListener(BackButtonKeyListener(owner))
            dialog.setOnShowListener(FullscreenShowListener(fullscreenConfiguration, owner))
            owner.contentSetup = null
        }
    }
}
