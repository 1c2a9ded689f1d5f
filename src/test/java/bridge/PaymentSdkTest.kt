package bridge

import android.content.Intent
import android.view.KeyEvent
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebView
import app.image.ContainerFactory
import app.integration2.IntegrationInfo
import app.integration2.NetworkConfig
import androidx.test.core.app.ApplicationProvider
import com.klarna.mobile.sdk.activity.InternalBrowserActivity
import de.syritia.blaetterkatalog.customer.emp.OnlineShop
import de.syritia.blaetterkatalog.customer.emp.startMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWebView
import sdk.SdkEndpoints
import sdkservers.SdkServer
import java.io.File

/**
 * The payment SDK in the shop page. The page's payment script talks to the SDK through the
 * JavaScript interface the SDK put into the page; the SDK's answers come back as scripts evaluated in
 * the page. Its configuration and analytics servers are the stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentSdkTest {
    @get:Rule
    val shop = OnlineShop()

    private val servers = SdkServer().start().pointSdkHere()

    @After
    fun stopServers() {
        servers.stop()
        SdkEndpoints.configUrl = null
        SdkEndpoints.analyticsUrl = null
    }

    private fun message(action: String, id: String, params: String = "{}") =
        """{"action":"$action","sender":"KlarnaPaymentsWrapper","receiver":"Native","messageId":"$id","params":$params}"""

    @Test
    fun shopPageHandshakeIsAnsweredAndTheExternalBrowserOpened() {
        val activity = startMain()
        val webView = shop.shopPage(activity)
        // The SDK put its hook and the browser info into the page when the fragment gave it the web view.
        assertTrue(shadowOf(webView).getJavascriptInterface("__KlarnaInAppSDKInfoGetter") != null)

        val hook = handshaken(webView)
        val answer = shadowOf(webView).lastEvaluatedJavascript
        assertTrue(answer, answer.contains(""""receiver":"KlarnaPaymentsWrapper","messageId":"m1""""))
        assertTrue(answer, answer.contains(""""nativeVersion":"2.10.0""""))

        hook.postMessage(message("openExternalBrowser", "m2", """{"url":"https://pay.example/checkout"}"""))
        shop.waitFor("the browser response") { shadowOf(webView).lastEvaluatedJavascript?.contains("openExternalBrowserResponse") == true }
        assertTrue(shadowOf(webView).lastEvaluatedJavascript.contains(""""success":"true""""))
        val opened = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://pay.example/checkout", opened.dataString)

        // The SDK's analytics events reached its analytics server, with what the builder's steps set
        // on them: the page's message and the queue it went through. The configuration was asked for.
        shop.waitFor("the analytics events") { servers.events.any { it.contains("messageToNativeHandled") } }
        val queued = { event: String -> event.contains(""""name":"messageQueueMessageSent"""") && event.contains(""""id":"m2"""") }
        shop.waitFor("the message's queue event") { servers.events.any(queued) }
        val sent = servers.events.first(queued)
        assertTrue(sent, sent.contains(""""messageQueueController":{"queueReceiverName":"Native","queueIsReady":"true","missingQueueName":null}"""))
        assertTrue(sent, sent.contains(""""webViewMessage":{"action":"openExternalBrowser","sender":"KlarnaPaymentsWrapper","id":"m2","receiver":"Native","param-url":"***"}"""))
        assertTrue(sent, sent.contains(""""integration":"HYBRID","deprecated":"false""""))
        assertTrue(servers.requests.contains("GET /config"))
    }

    /** The SDK's hook in the shop page, once the page's handshake is answered. */
    private fun handshaken(webView: WebView): MessageListener {
        val hook = shadowOf(webView).getJavascriptInterface("KlarnaNativeHookMessageHandler") as MessageListener
        hook.postMessage(message("handshake", "m1"))
        shop.waitFor("the handshake response") { shadowOf(webView).lastEvaluatedJavascript?.contains("handshakeResponse") == true }
        return hook
    }

    @Test
    fun theInternalBrowserShowsThePageAndTheOpenersHideOrTheUsersBackClosesItAndIsAnswered() {
        val webView = shop.shopPage(startMain())
        val hook = handshaken(webView)
        hook.postMessage(message("showInternalBrowser", "m2", """{"url":"https://pay.example/checkout"}"""))
        shop.waitFor("the show response") { shadowOf(webView).lastEvaluatedJavascript?.contains("showInternalBrowserResponse") == true }
        assertTrue(shadowOf(webView).lastEvaluatedJavascript.contains(""""success":"true""""))
        val started = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity
        assertEquals(InternalBrowserActivity::class.java.name, started.component?.className)
        val browser = Robolectric.buildActivity(InternalBrowserActivity::class.java, started).setup().get()
        val page = browser.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as WebView
        assertEquals("https://pay.example/checkout", shadowOf(page).lastLoadedUrl)

        hook.postMessage(message("hideInternalBrowser", "m3"))
        shop.waitFor("the hide response") { shadowOf(webView).lastEvaluatedJavascript?.contains("hideInternalBrowserResponse") == true }
        assertTrue(shadowOf(webView).lastEvaluatedJavascript.contains(""""success":"true""""))
        assertTrue(browser.isFinishing)

        // Shown again, it is closed by the user's back, which the page hears too.
        hook.postMessage(message("showInternalBrowser", "m4", """{"url":"https://pay.example/checkout"}"""))
        shop.waitFor("the second show") { shadowOf(webView).lastEvaluatedJavascript?.contains(""""messageId":"m4"""") == true }
        val again = Robolectric.buildActivity(InternalBrowserActivity::class.java, shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity).setup().get()
        again.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        again.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        shop.waitFor("the user's close") { shadowOf(webView).lastEvaluatedJavascript?.contains(""""success":"true","source":"user"""") == true }

        // A PDF link that no app opens is shown through the online viewer, with its whole address.
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).checkActivities(true)
        shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, "//pay.example/terms.pdf")
        assertEquals("https://docs.google.com/viewer?url=https%3A%2F%2Fpay.example%2Fterms.pdf&noreload=true&embedded=true", shadowOf(page).lastLoadedUrl)
    }

    @Test
    fun theApiFeaturesOfferedByTheHandshakeAreAnswered() {
        val webView = shop.shopPage(startMain())
        val hook = handshaken(webView)
        assertTrue(shadowOf(webView).lastEvaluatedJavascript.contains("api-features"))

        hook.postMessage(message("getApiFeatures", "m2"))
        shop.waitFor("the api features") { shadowOf(webView).lastEvaluatedJavascript?.contains("getApiFeaturesResponse") == true }
        val answer = shadowOf(webView).lastEvaluatedJavascript
        assertTrue(answer, answer.contains(""""messageId":"m2""""))
        assertTrue(answer, answer.contains("""{\"name\":\"internal-browser\",\"version\":2,\"enabled\":true}"""))
    }

    private fun kept(name: String) = File(ApplicationProvider.getApplicationContext<android.app.Application>().filesDir, name)

    @Test
    @Config(shadows = [ScriptRecordingWebView::class])
    fun theInitScriptFromTheSdkServersIsPutIntoTheLoadedPage() {
        val webView = shop.shopPage(startMain())
        // The SDK's loaders fetched the scripts where the configuration (kept by its loader) says they are, and kept them.
        shop.waitFor("the kept init script") { kept("klarna_msdk_init_script.js").length() > 0 }
        shop.waitFor("the kept configuration") { kept("klarna_msdk_config.json").length() > 0 }
        assertTrue(kept("klarna_msdk_config.json").readText().contains("sdk-init-script"))
        assertTrue(servers.answers.toString(), servers.answers.contains("200 ${SdkServer.INIT_SCRIPT}"))

        val scripts = Shadow.extract<ScriptRecordingWebView>(webView).scripts
        scripts.clear()
        shadowOf(webView).webViewClient.onPageFinished(webView, shadowOf(webView).lastLoadedUrl)
        assertTrue(scripts.toString(), scripts.contains(servers.scripts[SdkServer.INIT_SCRIPT]))
        // The loaded document's fresh window gets the SDK's web view info again.
        assertTrue(scripts.toString(), scripts.any { it.startsWith("window.__KlarnaInAppSDKWebViewInfo={") && it.contains(""""integration":{"identifier":"hybrid"""") })
    }

    @Test
    fun anUnchangedInitScriptIsAskedForWithItsDateAndTheKeptCopyIsUsed() {
        val activity = startMain()
        shop.shopPage(activity)
        shop.waitFor("the kept preconditions") { kept("klarna_msdk_init_script.preconditions").length() > 0 }

        // Another set-up of the SDK asks with the kept Last-Modified date: the server answers 304.
        val container = ContainerFactory(activity, NetworkConfig(IntegrationInfo.hybrid(), null))
        shop.waitFor("the not-modified answer") { servers.answers.contains("304 ${SdkServer.INIT_SCRIPT}") }
        assertEquals(servers.scripts[SdkServer.INIT_SCRIPT], container.scriptProvider.wrapperInitScript)

        // A script the server no longer has is not downloaded: the failure is reported, the kept copy stays.
        servers.scripts.remove(SdkServer.INIT_SCRIPT)
        servers.scriptsLastModified = "Thu, 17 Dec 2026 12:00:00 GMT"
        val third = ContainerFactory(activity, NetworkConfig(IntegrationInfo.hybrid(), null))
        shop.waitFor("the failed fetch") { servers.answers.contains("404 ${SdkServer.INIT_SCRIPT}") }
        assertFalse(third.scriptProvider.wrapperInitScript.isNullOrEmpty())
    }
}

/** Keeps every script the SDK evaluates in a web view (Robolectric keeps only the last). */
@Implements(WebView::class)
class ScriptRecordingWebView : ShadowWebView() {
    val scripts = mutableListOf<String>()

    @Implementation
    override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
        scripts += script
        super.evaluateJavascript(script, callback)
    }
}
