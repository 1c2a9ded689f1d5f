/*
 * Connects a BrowserFragment's WebView to the app. On each page start it injects JavaScript that
 * writes a cookie setting into localStorage and wraps XMLHttpRequest.open, so that every finished
 * XHR posts its URL and a session flag to window.appInterface. Load errors set the fragment's
 * hasPendingLoad flag. Main-frame requests to the login path open LoginActivity, and
 * order-confirmation requests trigger a fragment refresh. URL overrides are decided by the
 * fragment's config and SDK. Preference reads run in runBlocking on the IO dispatcher, so the
 * callback waits until they finish.
 */
package app.ui

import android.graphics.Bitmap
import android.content.Intent
import android.net.http.SslError
import android.os.Handler
import android.os.Looper
import android.webkit.HttpAuthHandler
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import de.syritia.blaetterkatalog.customer.emp.activity.LoginActivity
import de.syritia.blaetterkatalog.customer.emp.fragments.BrowserFragment
import com.google.common.base.Splitter
import app.prefs.BaseUrlHelper
import app.prefs.CrashReporting
import app.prefs.DataStorePreferences
import app.prefs.StringPrefReader
import app.prefs.readServiceButtonVisibility
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import navigation.NavigationUtils

class BrowserWebViewClient(val fragment: BrowserFragment) : WebViewClient() {
    override fun onPageStarted(webView: WebView?, str: String?, bitmap: Bitmap?) {
        fragment.setProgressVisible(true)

        if (webView != null) {
            // The stored key name and cookie terms are written into the page's localStorage before
            // its own scripts read them.
            val storageKey = runBlocking(Dispatchers.IO) { StringPrefReader(DataStorePreferences.disallowedCookies).readValueBlocking() }
            val localStorageUpdate = "window.localStorage.setItem('$storageKey', '${DataStorePreferences.readCookieTerms()}');"
            webView.loadUrl("javascript:$localStorageUpdate")
        }

        // Each XHR opened after this gets a load listener that sends a JSON message with
        // responseURL and the session's service_button_removed value to the native appInterface.
        val ajaxOverrideScript = "var open = XMLHttpRequest.prototype.open;\n" +
                "XMLHttpRequest.prototype.open = function() {\n" +
                "this.addEventListener(\"load\", function() {\n" +
                "var serviceButtonValue = window.sessionStorage.getItem('service_button_removed');\n" +
                "var message = JSON.stringify({\"responseURL\": this.responseURL, \"serviceButtonValue\": serviceButtonValue});\n" +
                "window.appInterface.postMessage(message);\n" +
                "});\n" +
                "open.apply(this, arguments);\n" +
                "};"
        webView?.loadUrl("javascript:$ajaxOverrideScript")

        val serviceButtonVisibility = runBlocking(Dispatchers.IO) { readServiceButtonVisibility(DataStorePreferences.serviceButtonVisibility) }
        // The flag is set to 1 only when the stored visibility string is non-empty; the XHR hook
        // above reads it back from sessionStorage.
        if (serviceButtonVisibility.length > 0){
            val serviceButtonValueFlag = "window.sessionStorage.setItem('service_button_removed', 1)"
            webView?.loadUrl("javascript:$serviceButtonValueFlag")
        }
    }


    override fun onReceivedHttpAuthRequest(view: WebView?, httpAuthHandler: HttpAuthHandler?, str: String?, str2: String?) {
        // The stored value is split at ':' into user name and password, so "user:pw" proceeds with
        // "user" and "pw"; outside production the auth request is cancelled.
        if (BaseUrlHelper.isProductionGms) {
            val strArr = Splitter.on(':').splitToList(DataStorePreferences.readStorefrontPass().orEmpty())
            val str3 = strArr[0]
            val str4 = strArr[1]
            httpAuthHandler?.proceed(str3, str4)
        } else {
            httpAuthHandler?.cancel()
        }
    }

    override fun onReceivedSslError(webView: WebView?, sslErrorHandler: SslErrorHandler?, sslError: SslError?) {
        // Any SSL error cancels the load; no certificate is ever accepted here.
        sslErrorHandler?.cancel()
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        fragment.hasPendingLoad = true
    }

    override fun onReceivedHttpError(webView: WebView?, webResourceRequest: WebResourceRequest?, webResourceResponse: WebResourceResponse?) {
        fragment.hasPendingLoad = true
        // Only a 500 replaces the page with the fragment's error view and about:blank; other
        // statuses keep the default handling after the pending flag is set.
        if (webResourceResponse != null && webResourceResponse.statusCode == 500) {
            CrashReporting.log("webViewClient.onReceivedHttpError with error: " + webResourceResponse.reasonPhrase)
            fragment.showError(null)
            fragment.binding?.webView?.loadUrl("about:blank")
            fragment.hasPendingLoad = true
        } else {
            super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse)
        }
    }


    override fun onPageFinished(view: WebView?, url: String?) {
        if (url != null && url.contains("/cart", false)) {
            fragment.updateBasketCounter()
        }
        val activity = fragment.getActivity()
        // The pull-to-refresh spinner is stopped only while the activity is alive and not
        // finishing.
        if (activity != null && !activity.isFinishing) {
            fragment.binding?.refresh?.setRefreshing(false)
        }
        view?.let { fragment.getKlarnaSdk().newPageLoad(it) }

    }


    override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
        // When didCrash is false, the renderer was killed for memory and both messages are logged;
        // the return value is left to the base class.
        if (detail != null && !detail.didCrash()) {
            // Renderer was killed because the system ran out of memory.
            CrashReporting.log("System killed the WebView rendering process to reclaim memory.")
        }
        CrashReporting.log("The WebView rendering process crashed!")
        return super.onRenderProcessGone(view, detail)
    }

    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        val url = request?.url?.toString()
        // WebView calls this off the main thread, so opening the login screen is posted to the
        // main looper; subresource requests to the login path are ignored.
        if (url != null && url.contains(fragment.loginPath, false)) {
            if (request?.isForMainFrame == true) {
                Handler(Looper.getMainLooper()).post {
                    val loginIntent = Intent().apply {
                        // Without a context, the intent names the activity class through a fixed
                        // package name instead.
                        fragment.getContext()?.let {
                            setClass(
                                it,
                                LoginActivity::class.java
                            )
                        } ?: setClassName("de.syritia.blaetterkatalog.customer.emp", LoginActivity::class.java.name)
                        putExtra("startWithRegistration", false)
                        putExtra("forwardToAccount", false)
                        putExtra("displayGuestLogin", false)
                    }
                    fragment.loginLauncher?.let { NavigationUtils.launchSafely(it, loginIntent) }
                }
            }
            // Returning null lets WebView load the login URL itself.
            return null
        } else if (url != null && url.contains(fragment.baseUrl, false) && url.contains(fragment.orderConfirmationPath, false)) {
            Handler(Looper.getMainLooper()).post(FragmentRefreshRunnable(fragment))
        }
        return super.shouldInterceptRequest(view, request)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, webResourceRequest: WebResourceRequest?): Boolean {
        // A request without a URL is not overridden, so WebView loads it.
        val url = webResourceRequest?.getUrl()?.toString() ?: return false

        fragment.setProgressVisible(false)
        runBlocking { OverrideUrlLoadingCoroutine(this, fragment).invokeSuspend() }

        // If the fragment's config routes the URL, loading is overridden. Otherwise the URL
        // becomes currentUrl and is overridden unless the SDK says to follow it.
        return if (fragment.config?.let { it.route(url, fragment) } == true) {
            true
        } else {
            fragment.currentUrl = url
            !fragment.getKlarnaSdk().shouldFollowNavigation(url)
        }

    }
}
