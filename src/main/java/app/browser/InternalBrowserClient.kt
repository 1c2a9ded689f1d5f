/*
 * Runs an in-app browser on a WebView: it reports page lifecycle to a listener, decides for each
 * navigation whether the WebView loads the URL itself, hands it to another app or blocks it, and
 * sends failures and rejected URLs to an analytics dispatcher. Navigations pass through
 * shouldOverrideUrlLoading, which checks the scheme, an exact-match blocked list and the
 * hideOnUrls parameter before routing to UrlHandler.openUrl, handleUrlScheme or a PDF viewer. The
 * listener, the dispatcher and a shared observable are all reached through nullable references, so
 * their calls are skipped when they are absent.
 */
package app.browser

import analytics.builder.AnalyticsEvent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import app.details.SDKWebViewType as InternalBrowserDetails
import analytics2.AnalyticsLoggerDelegate
import kotlinx.serialization.builtins.ArraySerializer
import kotlinx.serialization.builtins.serializer
import logging.KlarnaLogger as Logger
import app.payload.WebViewPayload
import common.ComponentFactory
import app.device.JsonConfigs as JsonParser
import app.device.ReferenceDelegate
import app.util.UrlHandler.openUrl
import app.util.evaluateScript
import app.util.findActivity
import app.util.loadUrlSafely
import app.webview.BaseWebViewClient
import java.lang.ref.WeakReference

/**
 * params supplies optional "browser_info" (a JavaScript value injected into each loaded page) and
 * "hideOnUrls" (a JSON array of URLs); dispatcher is held weakly and may be cleared at any time,
 * so every analytics call goes through get() with a null check.
 */
@Suppress("DEPRECATION")
internal class InternalBrowserClient(
    val params: Map<String, String>,
    val dispatcher: WeakReference<AnalyticsLoggerDelegate?>?
) : BaseWebViewClient(null) {
    /**
     * Callbacks the hosting screen implements; setLoading(true) comes from onPageStarted and
     * setLoading(false) from onPageFinished, and navigation state and host are refreshed only when
     * a page finishes.
     */
    interface BrowserListener {
        fun onPageLoaded(url: String?)
        fun onHostChanged(host: String, isHttps: Boolean)
        fun onNavigationStateChanged(canGoForward: Boolean, canGoBack: Boolean)
        fun onUrlIntercepted(url: String)
        fun onExternalAppOpened()
        fun onLoadFailed(url: String)
        fun setLoading(isLoading: Boolean)
    }

    private val contractDelegate = ReferenceDelegate<BrowserListener?>()
    var contract: BrowserListener? by contractDelegate

    /**
     * Compared by exact string equality against the full navigation URL, so a URL differing only
     * in query or trailing slash is not blocked.
     */
    private val blockedUrls = ArrayList<String>()
    /**
     * When set, history is cleared once, on the next finished page, and the flag is reset so later
     * pages keep their history.
     */
    private var clearHistoryOnLoad = false

    // The shared observable is created on first use
    private val observableDelegate = ReferenceDelegate(
        InternalBrowserObservable.instance
            ?: InternalBrowserObservable().also { InternalBrowserObservable.instance = it }
    )
    private val observable: InternalBrowserObservable? by observableDelegate

    /**
     * Injects browser_info before notifying the listener, so the page sees the value as soon as it
     * loads; the host is reported empty when the URL has none, and isHttps is a plain prefix
     * check.
     */
    override fun onPageFinished(view: WebView, url: String?) {
        params["browser_info"]?.let {
            view.evaluateScript("window.__KlarnaInAppSDKWebViewInfo=$it;")
        }
        contract?.onPageLoaded(url)
        url?.let {
            contract?.onHostChanged(
                Uri.parse(url).host.orEmpty(),
                url.startsWith("https://")
            )
        }

        // Clearing before onNavigationStateChanged makes the reported canGoBack reflect the
        // cleared history rather than the old one.
        if (clearHistoryOnLoad) {
            clearHistoryOnLoad = false
            view.clearHistory()
        }
        contract?.onNavigationStateChanged(view.canGoForward(), view.canGoBack())
        contract?.setLoading(false)

        // Replaces window.print so page print calls go to window.KLARNA_PRINT.print(); a failure
        // here is only logged and does not affect the load callbacks above.
        runCatching {
            @Suppress("CheckResult")
            view.evaluateScript(
                "javascript:(function(){ window.print = function(){ window.KLARNA_PRINT.print();}})();"
            )
        }.onFailure {
            Logger.error(this, it.message ?: "Unknown Error")
        }
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        contract?.setLoading(true)
    }

    override fun onReceivedError(
        view: WebView,
        errorCode: Int,
        description: String,
        failingUrl: String
    ) {
        // For an http(s) URL the failure is reported directly; for any other scheme
        // handleUrlScheme runs first and the failure is reported only if no app could open it.
        if (failingUrl.startsWith("http") || !handleUrlScheme(view, failingUrl)) {
            contract?.onLoadFailed(failingUrl)
        }
    }

    /**
     * Returning true keeps the app process alive after the renderer dies; the crash details are
     * only available from API 26, so older versions log a plain message.
     */
    override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
        val error = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            "WebViewClient received render process gone: didCrash: ${detail?.didCrash()}, rendererPriorityAtExit: ${detail?.rendererPriorityAtExit()}"
        } else {
            "WebViewClient received render process gone"
        }
        Logger.info(this, error)
        val renderProcessFailedEvent = AnalyticsEvent.create(
            "internalBrowserRenderProcessFailed",
            error
        )
        renderProcessFailedEvent.withView(view)
        dispatcher?.get()?.handle(renderProcessFailedEvent)
        // In order to not to crash Webview, we return true, which means app is handling the crash.
        return true
    }

    /**
     * Delegates to the string overload so both WebView callback versions share one decision path;
     * a null request becomes a null URL, which lets the WebView load normally.
     */
    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        return shouldOverrideUrlLoading(view, request?.url?.toString())
    }

    /**
     * Returns true when the WebView must not load the URL itself (rejected, blocked, opened
     * elsewhere or replaced) and false to let it load.
     */
    @Suppress("UnsafeOptInUsageWarning")
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        if (url == null) {
            return false
        }
        val uri = Uri.parse(url)
        val unsafeSchemes = listOf("http", "javascript", "content", "file", "data")
        val isUnsafe = unsafeSchemes.contains(uri.scheme?.lowercase())

        when {
            isUnsafe -> {
                Logger.error(this, "InternalBrowserViewModel shouldOverrideUrlLoading: URL \"$url\" is unsafe")
                val unsafeUrlEvent = AnalyticsEvent.create(
                    "internalBrowserRejectedUnsecureUrl",
                    "InternalBrowserViewModel shouldOverrideUrlLoading: URL \"$url\" is unsafe"
                )
                unsafeUrlEvent.withParam(Pair("url", url))
                    .withPayload(
                        WebViewPayload(
                            webViewUrl = view?.url?.replace("file://", ""),
                            webViewInstanceId = view?.let { ComponentFactory.hashCodeString(it) },
                            windowClassName = view?.findActivity()?.javaClass?.name,
                            webViewType = InternalBrowserDetails.internal_browser
                        )
                    )
                dispatcher?.get()?.handle(unsafeUrlEvent)
                contract?.onUrlIntercepted(url)
                return true
            }
            // Blocked URLs are intercepted silently, without an analytics event.
            blockedUrls.contains(url) -> {
                contract?.onUrlIntercepted(url)
                return true
            }
            else -> {
                val nextUrl = url.substringAfterLast("/")
                if (getHideOnUrls().isNotEmpty() && getHideOnUrls().contains(nextUrl)) {
                    observable?.sendBroadcast("hideOnUrl", nextUrl)
                }
                val adjustedUrl = if (url.startsWith("//")) "https:$url" else url
                when {
                    // Phone and messaging links are handed to another app; the result is returned
                    // directly, and false (WebView loads it) if the view or its context is null.
                    adjustedUrl.startsWith("tel:") ||
                        adjustedUrl.startsWith("sms:") ||
                        adjustedUrl.startsWith("smsto:") ||
                        adjustedUrl.startsWith("mms:") ||
                        adjustedUrl.startsWith("mmsto:") -> {
                        return view?.context?.openUrl(
                            adjustedUrl,
                            view = view,
                            notFoundEventName = "internalBrowserAppNotFoundError",
                            uriErrorEventName = "internalBrowserUriSyntaxError",
                            dispatcher = dispatcher?.get()
                        ) ?: false
                    }
                    // Reached only for schemes starting with "file" that the unsafe check did not
                    // catch, and lets the WebView load them.
                    adjustedUrl.startsWith("file") -> {
                        return false
                    }
                    // Any non-http scheme (for example an intent: or app deep link) is first
                    // offered to other apps; if that fails, the later branches still apply.
                    adjustedUrl.startsWith("http").not() && handleUrlScheme(
                        view,
                        adjustedUrl
                    ) -> {
                        return true
                    }
                    // A PDF is first offered to an external app; only when that does not return
                    // true is it shown through the Google Docs viewer inside this WebView, and
                    // either way the branch falls through to return true.
                    adjustedUrl.endsWith(".pdf") -> {
                        view?.context?.openUrl(
                            adjustedUrl,
                            view = view,
                            notFoundEventName = "separateFullscreenAppNotFoundError",
                            uriErrorEventName = "separateFullscreenUriSyntaxError",
                            dispatcher = dispatcher?.get()
                        ).takeIf { opened -> opened == true }
                            ?: run {
                                val frameLoadUrl = "https://docs.google.com/viewer?url=${Uri.encode(adjustedUrl)}&noreload=true&embedded=true"
                                @Suppress("CheckResult")
                                view?.loadUrlSafely(frameLoadUrl)
                            }
                    }
                    else -> {
                        return false
                    }
                }
            }
        }

        // Reached only after the PDF branch, so the original PDF URL is never loaded directly by
        // the WebView.
        return true
    }

    /**
     * Opens a non-http URL in another app and fires onExternalAppOpened on success; returns false
     * when there is no view or context.
     */
    private fun handleUrlScheme(view: WebView?, it: String): Boolean {
        var url = it
        if (url.startsWith("bankid://") && url.contains("redirect=")) {
            val start = url.indexOf("redirect=")
            if (start != -1) {
                val offset = start + "redirect=".length
                val end = 0 + url.length
                val sb = StringBuilder(url.length + "null".length - (end - 0))
                sb.append(url, 0, offset)
                sb.append("null")
                sb.append(url, end, url.length)
                url = sb.toString()
            }
        }
        return view?.context?.let { iit ->
            iit.openUrl(
                url = url,
                mimeType = null,
                view = view,
                notFoundEventName = "internalBrowserAppNotFoundError",
                uriErrorEventName = "internalBrowserUriSyntaxError",
                dispatcher = dispatcher?.get(),
                onExternalAppOpened = { contract?.onExternalAppOpened() }
            )
        } ?: false
    }

    /**
     * Only logs the error; load-failure reporting to the listener happens in the older
     * onReceivedError overload above.
     */
    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        Logger.info(this, "WebViewClient received an error: code: ${error?.errorCode}, description: ${error?.description}")
    }

    /**
     * Parses hideOnUrls as a lenient JSON string array each time it is called; a missing or
     * malformed value gives an empty list, with parse errors logged rather than thrown.
     */
    fun getHideOnUrls(): ArrayList<String> {
        val hideOnUrls = params["hideOnUrls"]
        var urls: List<String> = emptyList()
        if (hideOnUrls != null) {
            try {
                urls = JsonParser.lenientJson.decodeFromString(ArraySerializer(String.serializer()), hideOnUrls).asList()
            } catch (e: Throwable) {
                Logger.error(params, "Failed to read 'hideOnUrls' parameter and parse as a list, exception: ${e.stackTraceToString()}")
            }
        }
        return urls
            .map { it.substringAfterLast("/") }
            .let { ArrayList(it) }
    }
}
