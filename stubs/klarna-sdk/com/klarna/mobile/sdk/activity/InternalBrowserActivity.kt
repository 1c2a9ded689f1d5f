// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers: the internal browser's activity, which launcher/InternalBrowserLauncher starts with
// the URL (the intent's data) and the page's hide-on URLs. It shows the URL in a web view with the
// first commit's page client (app/browser/InternalBrowserClient; no analytics dispatcher) and hears
// the browser's channel (app/browser/InternalBrowserObservable): it closes on the force-close of
// internalbrowser/InternalBrowserActionMessenger and on a hide-on URL (the client broadcasts it),
// and reports each close as the BROWSER_CLOSED that app/browser/InternalBrowserController waits for,
// with what closed it (forceClose, hideOnUrl, user: the stand-in's names, no file shows the SDK's).
// It has no toolbar: of what the client reports, only the host is shown (the title).
package com.klarna.mobile.sdk.activity

import android.app.Activity
import android.os.Bundle
import android.webkit.WebView
import app.browser.BrowserControllerContract
import app.browser.InternalBrowserClient
import app.browser.InternalBrowserObservable

class InternalBrowserActivity : Activity(), BrowserControllerContract, InternalBrowserClient.BrowserListener {
    private val observable = InternalBrowserObservable.instance
        ?: InternalBrowserObservable().also { InternalBrowserObservable.instance = it }
    private var closedBy = "user"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val params = intent.getStringExtra(EXTRA_HIDE_ON_URLS)?.let { mapOf("hideOnUrls" to it) }.orEmpty()
        val webView = WebView(this)
        webView.webViewClient = InternalBrowserClient(params, null).also { it.contract = this }
        setContentView(webView)
        observable.notifyObservers(this, false)
        webView.loadUrl(intent.dataString.orEmpty())
    }

    override fun handleAction(action: String, value: String?) {
        when (action) {
            FORCE_CLOSE -> closedBy = "forceClose"
            "hideOnUrl" -> closedBy = "hideOnUrl"
            else -> return
        }
        finish()
    }

    /** The user's back closes the browser through [finish], which reports it (the host's own back only marks it finished). */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() = finish()

    override fun finish() {
        if (!isFinishing) observable.sendBroadcast(BROWSER_CLOSED, closedBy)
        super.finish()
    }

    override fun onDestroy() {
        observable.removeObserver(this)
        super.onDestroy()
    }

    override fun onHostChanged(host: String, isHttps: Boolean) {
        title = host
    }

    override fun onPageLoaded(url: String?) = Unit
    override fun onNavigationStateChanged(canGoForward: Boolean, canGoBack: Boolean) = Unit
    override fun onUrlIntercepted(url: String) = Unit
    override fun onExternalAppOpened() = Unit
    override fun onLoadFailed(url: String) = Unit
    override fun setLoading(isLoading: Boolean) = Unit

    companion object {
        const val EXTRA_HIDE_ON_URLS = "msdk_internal_browser_hide_on_urls"
        private const val FORCE_CLOSE = "com.klarna.checkout.browser_FORCE_CLOSE"
        private const val BROWSER_CLOSED = "com.klarna.checkout.browser.BROWSER_CLOSED"
    }
}
