/*
 * Routes WebView navigation and page lifecycle events. Both shouldOverrideUrlLoading overloads go
 * through handleUrlLoading, which either handles a URL itself or lets the WebView continue; it can
 * send the URL to an external app, open an internal browser or load a rewritten address. Page
 * start and finish trigger script injection through the WebViewWrapper. Each intercepted resource
 * request notifies the dependency container before default handling.
 */
package app.webview

import android.annotation.TargetApi
import android.graphics.Bitmap
import android.os.Build
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import bridge.WebViewWrapper
import app.image.ContainerFactory as ActivityHolder
import app.util.UrlHandler
import app.util.loadUrlSafely

class NavigationWebViewClient(
    dependencyContainer: ActivityHolder,
    private val pageLifecycle: WebViewWrapper
) : BaseWebViewClient(dependencyContainer) {

    /**
     * Returns true when the URL was handled here and the WebView must not load it, and false to
     * let the WebView proceed; a null view or URL gives false. The PDF check comes first, so
     * "//host/a.pdf" takes the PDF path.
     */
    fun handleUrlLoading(
        view: WebView?,
        url: String?
    ): Boolean {
        if (view == null || url == null) {
            return false
        }

        return when {
            url.endsWith(".pdf") -> {
                val openedInExternal = openInExternalApp(view, url)

                // If no external app opens the PDF, the internal browser is tried; with no
                // container or contract the result is false.
                openedInExternal ||
                    view.context.let {
                        dependencyContainer
                            ?.customTabsContract
                            ?.openInternalBrowser(it, url, false, true, null)
                            ?: false
                    }
            }
            url.startsWith("//") -> {
                val withScheme = "https:$url"
                view.loadUrlSafely(withScheme)

                true
            }
            !url.startsWith("http") -> {
                // Non-http(s) schemes such as "mailto:" go to an external app; true is returned
                // even if that fails, so the WebView never loads them.
                openInExternalApp(view, url)

                true
            }
            else -> false
        }
    }

    /**
     * Returns false when the view, its context or the url is null; otherwise it returns
     * UrlHandler.openUrl's result.
     */
    fun openInExternalApp(
        view: WebView?,
        url: String?
    ): Boolean {
        return view?.context?.let {
            with(UrlHandler) {
                it.openUrl(
                    url = url ?: return@let false,
                    view = view,
                    notFoundEventName = "separateFullscreenAppNotFoundError",
                    uriErrorEventName = "separateFullscreenUriSyntaxError",
                    dispatcher = dependencyContainer?.fallbackHandler,
                )
            }
        } ?: false
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        pageLifecycle.runInitScript()
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        // These run on every page start, before the page finishes, in the order shown.
        pageLifecycle.injectWebViewInfo()
        pageLifecycle.injectNativeHook()
        pageLifecycle.injectMessageBridge()
        pageLifecycle.injectTheme()
    }

    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest?
    ): WebResourceResponse? {
        dependencyContainer?.onInterceptRequest()
        return super.shouldInterceptRequest(view, request)
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        return handleUrlLoading(view, request?.url?.toString())
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        return handleUrlLoading(view, url)
    }
}
