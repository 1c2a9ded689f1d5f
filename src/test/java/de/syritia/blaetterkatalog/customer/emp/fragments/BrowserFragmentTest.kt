package de.syritia.blaetterkatalog.customer.emp.fragments

import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.Base64
import android.view.View
import android.webkit.CookieManager
import android.webkit.HttpAuthHandler
import android.webkit.MimeTypeMap
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import de.syritia.blaetterkatalog.customer.emp.OnlineShop
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.activity.LoginActivity
import de.syritia.blaetterkatalog.customer.emp.activity.MainActivity
import de.syritia.blaetterkatalog.customer.emp.activity.ReturnQRCodeActivity
import de.syritia.blaetterkatalog.customer.emp.linkClick
import de.syritia.blaetterkatalog.customer.emp.startMain
import java.io.ByteArrayOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWebView

/**
 * The shop page in the main screen's BrowserFragment, with its WebViewClient, WebChromeClient, JS bridge
 * and the cookies it shares with the API client, against the shop API stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class BrowserFragmentTest {
    @get:Rule
    val shop = OnlineShop()

    private lateinit var activity: MainActivity
    private lateinit var webView: WebView

    /** MainActivity from the intent startMainActivity builds, with the home tab's page loaded. */
    private fun startHome(): BrowserFragment {
        activity = startMain()
        return shownPage()
    }

    private fun shownPage(): BrowserFragment {
        val page = activity.navHostFragment.childFragmentManager.primaryNavigationFragment as BrowserFragment
        webView = page.requireView().findViewById(R.id.webview)!!
        shop.waitFor("the shop page") { shadowOf(webView).lastLoadedUrl != null }
        return page
    }

    @Test
    fun shopPageGetsUserAgentScriptsAndBasketCountFromTheBridge() {
        startHome()
        assertTrue(webView.settings.userAgentString.startsWith("ShopApp/26.11.0 ("))
        // Each page start injects the script that posts every XHR's response URL to appInterface.
        shadowOf(webView).webViewClient.onPageStarted(webView, shop.server.url + "/", null)
        assertTrue(shadowOf(webView).lastLoadedUrl.contains("window.appInterface.postMessage(message)"))
        // The page's tracking callback is there too.
        assertNotNull(shadowOf(webView).getJavascriptInterface("CaldalinAndroidWebViewCallback"))

        // The start's basket request opened a shop session; its cookie reached the WebView's cookie store.
        val session = "sid=([^;]+)".toRegex()
        shop.waitFor("the session cookie") { CookieManager.getInstance().getCookie(shop.server.url)?.contains("sid=") == true }
        val sid = session.find(CookieManager.getInstance().getCookie(shop.server.url))!!.groupValues[1]
        // The page adds to that session's basket and reports it through the bridge; the cart tab's badge follows.
        shop.server.baskets[sid] = 3
        val bridge = shadowOf(webView).getJavascriptInterface("appInterface") as BrowserFragment
        val report = """{"responseURL":"${shop.server.url}/Cart-AddProduct","serviceButtonValue":null}"""
        bridge.postMessage(report)
        val badge = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!.getOrCreateBadge(R.id.nav_cart)
        // The start's own basket answer can still arrive after the report's; the page reports again then.
        var polls = 0
        shop.waitFor("the basket badge") { (badge.isVisible && badge.number == 3).also { if (!it && ++polls % 40 == 0) bridge.postMessage(report) } }

        // The cart and wishlist tabs open their shop pages.
        val tabs = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!
        for ((tab, page) in listOf(R.id.nav_cart to "cart/", R.id.nav_wishlist to "wishlist/")) {
            tabs.selectedItemId = tab
            shadowOf(Looper.getMainLooper()).idle()
            shownPage()
            assertEquals(shop.server.url + "/" + page, shadowOf(webView).lastLoadedUrl)
        }
    }

    @Test
    fun webViewClientHandsLoginTelMailAndPdfLinksOn() {
        val page = startHome()
        val client = shadowOf(webView).webViewClient
        // The login form goes to LoginActivity through the fragment's login launcher.
        assertNull(client.shouldInterceptRequest(webView, linkClick(shop.server.url + "/Login-LoginForm?scope=checkout")))
        shadowOf(Looper.getMainLooper()).idle()
        val login = shadowOf(activity).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        assertFalse(login.getBooleanExtra("startWithRegistration", true))

        // Basic auth: only the productionGms build answers with the stored storefront password; this one cancels.
        var cancelled = false
        client.onReceivedHttpAuthRequest(webView, object : HttpAuthHandler() { override fun cancel() { cancelled = true } }, "127.0.0.1", "shop")
        assertTrue(cancelled)

        // Phone numbers, mail addresses and PDFs are handed to other apps, not loaded in the page.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf")
        val links = listOf("tel:089 12-3/4" to "tel:0891234", "mailto:shop@example.com" to "mailto:shop@example.com",
            "https://www.shop.example/agb.pdf" to "https://www.shop.example/agb.pdf")
        for ((link, handedOn) in links) {
            assertTrue(link, client.shouldOverrideUrlLoading(webView, linkClick(link)))
            val started = shadowOf(activity).nextStartedActivity
            val target = if (started.action == Intent.ACTION_CHOOSER) started.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!! else started
            assertEquals(link, Uri.parse(handedOn), target.data)
            // The page stays as it was: no progress bar is left over it.
            assertEquals(link, View.GONE, page.binding!!.progress.visibility)
        }
    }

    @Test
    fun downloadsOpenTheQrCodeOrGoToTheDownloadManager() {
        startHome()
        val downloads = shadowOf(webView).downloadListener
        // Where the downloads collection stores the file (Robolectric has no media provider).
        val saved = Uri.withAppendedPath(MediaStore.Downloads.EXTERNAL_CONTENT_URI, "1")
        shadowOf(activity.contentResolver).registerOutputStream(saved, ByteArrayOutputStream())
        // A PNG the page hands over (a return's QR code) is saved and opened in ReturnQRCodeActivity.
        val png = "data:image/png;base64," + Base64.encodeToString(byteArrayOf(-119, 80, 78, 71), Base64.NO_WRAP)
        downloads.onDownloadStart(png, "agent", "", "image/png", 4)
        shadowOf(Looper.getMainLooper()).idle()
        val qr = shadowOf(activity).nextStartedActivity
        assertEquals(ReturnQRCodeActivity::class.java.name, qr.component!!.className)
        assertEquals(saved, qr.getParcelableExtra<Uri>("qrCodeURI"))

        // A file link goes to the DownloadManager with the WebView's cookies.
        CookieManager.getInstance().setCookie(shop.server.url, "sid=abc")
        downloads.onDownloadStart(shop.server.url + "/invoice.pdf", "agent", "attachment; filename=invoice.pdf", "application/pdf", 10)
        val manager = shadowOf(activity.getSystemService(DownloadManager::class.java))
        val request = shadowOf((0L..2L).mapNotNull { manager.getRequest(it) }.single())
        assertEquals(Uri.parse(shop.server.url + "/invoice.pdf"), request.uri)
        assertTrue(request.requestHeaders.any { it.first == "cookie" && it.second.contains("sid=abc") })
    }

    @Test
    fun chromeClientProgressFileChooserNewWindowAndPullToRefresh() {
        val page = startHome()
        val chrome = shadowOf(webView).webChromeClient
        // The page's progress bar, shown at each page start, goes once the page is 70 % loaded.
        shadowOf(webView).webViewClient.onPageStarted(webView, shop.server.url + "/music/", null)
        assertEquals(View.VISIBLE, page.binding!!.progress.visibility)
        chrome.onProgressChanged(webView, 70)
        assertEquals(View.GONE, page.binding!!.progress.visibility)

        // A file input opens the picker; the page's callback waits for the picked file.
        val params = object : WebChromeClient.FileChooserParams() {
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
        }
        val callback = ValueCallback<Array<Uri>> { }
        assertTrue(chrome.onShowFileChooser(webView, callback, params))
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(activity).nextStartedActivityForResult.intent.action)
        assertEquals(callback, page.filePathCallback)

        // A link opening a new window gets a WebView through the transport.
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, shop.server.url + "/size-chart"))
        val transport = webView.WebViewTransport()
        assertTrue(chrome.onCreateWindow(webView, false, true, Handler(Looper.getMainLooper()).obtainMessage(0, transport)))
        assertNotNull(transport.webView)

        // Pulling the page down loads the page the WebView shows again.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(page.binding!!.refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        shadowOf(webView).lastEvaluatedJavascriptCallback.onReceiveValue("\"${shop.server.url}/music/\"")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(shop.server.url + "/music/", shadowOf(webView).lastLoadedUrl)
    }
}
