package router

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.IntentFilter
import com.klarna.mobile.sdk.activity.KlarnaRedirectLauncherActivity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.dialog.WebViewDialogFragment
import bridge.MessageListener
import bridge.ScriptRecordingWebView
import com.klarna.mobile.sdk.KlarnaMobileSDKError
import com.klarna.mobile.sdk.api.callback.KlarnaEventCallback
import com.klarna.mobile.sdk.api.hybrid.KlarnaHybridSDK
import de.syritia.blaetterkatalog.customer.emp.OnlineShop
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import sdk.SdkEndpoints
import sdkservers.SdkServer

/**
 * The payment SDK's message rules: which delegate the router hands each message kind to, what the
 * queue does with messages from components that did no handshake, and how unreadable messages end.
 */
@RunWith(RobolectricTestRunner::class)
class NativeMessageRouterTest {
    @get:Rule
    val shop = OnlineShop()

    private val servers = SdkServer().start().pointSdkHere()
    private val events = mutableListOf<String>()
    private val errors = mutableListOf<KlarnaMobileSDKError>()
    private lateinit var activity: FragmentActivity
    private lateinit var sdk: KlarnaHybridSDK
    private lateinit var webView: WebView
    private lateinit var hook: MessageListener

    @Before
    fun addWebView() {
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        webView = WebView(activity)
        webView.loadUrl("https://shop.example/checkout")
        val callback = object : KlarnaEventCallback {
            override fun onEvent(view: View, eventName: String, params: Map<String, Any?>) {
                events += "$eventName $params"
            }

            override fun onErrorOccurred(view: View, error: KlarnaMobileSDKError) {
                errors += error
            }
        }
        sdk = KlarnaHybridSDK("https://shop.example/return", callback, null)
        sdk.addWebView(webView)
        hook = shadowOf(webView).getJavascriptInterface("KlarnaNativeHookMessageHandler") as MessageListener
    }

    @After
    fun stopServers() {
        servers.stop()
        SdkEndpoints.configUrl = null
        SdkEndpoints.analyticsUrl = null
    }

    private fun post(action: String, id: String, params: String = "{}", sender: String = "KlarnaPayments") {
        hook.postMessage("""{"action":"$action","sender":"$sender","receiver":"Native","messageId":"$id","params":$params}""")
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    private val lastScript get() = shadowOf(webView).lastEvaluatedJavascript

    private fun sentEvent(name: String) = servers.events.any { it.contains(""""name":"$name"""") }

    @Test
    fun eachMessageKindGoesToItsDelegate() {
        post("handshake", "h1")
        assertTrue(lastScript, lastScript.contains(""""action":"handshakeResponse","sender":"Native","receiver":"KlarnaPayments","messageId":"h1""""))
        // The product options of a payments component carry its init data (none was given) as a JSON null.
        assertTrue(lastScript, lastScript.contains(""""productOptions":"{\"klarnaInitData\":null"""))

        // A merchant action reaches the app's callback with its parsed body; nothing goes back to the page.
        post("actionToNative", "a1", """{"actionType":"merchant","name":"paid","body":"{\"amount\":12,\"ok\":true}","isError":"false"}""")
        assertEquals(listOf("paid {amount=12, ok=true}"), events)
        // The same with isError gives the callback an error; an action of another type or without name is dropped.
        post("actionToNative", "a2", """{"actionType":"merchant","name":"declined","body":"card","isError":"true","isFatal":"true"}""")
        assertEquals("declined card true", errors.single().let { "${it.name} ${it.message} ${it.isFatal}" })
        post("actionToNative", "a3", """{"actionType":"other","name":"x","body":"{}","isError":"false"}""")
        post("actionToNative", "a4", """{"actionType":"merchant","body":"{}","isError":"false"}""")
        assertEquals(1, events.size)
        assertEquals(1, errors.size)

        // Another app is opened for its link.
        post("openExternalApp", "x1", """{"url":"bankid:///?autostarttoken=1"}""")
        assertTrue(lastScript, lastScript.contains(""""openExternalAppResponse"""") && lastScript.contains(""""success":"true""""))
        assertEquals("bankid:///?autostarttoken=1", shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity.dataString)

        // An HTTP request for the page: without a url it is answered 400 at once; the server's own error passes through.
        post("httpRequest", "r1", """{"method":"GET","followRedirects":"true"}""")
        assertTrue(lastScript, lastScript.contains(""""action":"httpResponse"""") && lastScript.contains(""""status":"400""""))
        post("httpRequest", "r2", """{"url":"${servers.url}/missing","method":"GET","followRedirects":"true"}""")
        shop.waitFor("the HTTP response") { lastScript.contains(""""messageId":"r2"""") }
        assertTrue(lastScript, lastScript.contains(""""status":"404""""))

        // An invalid URL is answered as a failure; an unknown kind finds no delegate and gets no answer.
        post("openExternalBrowser", "b1", """{"url":"not a url"}""")
        assertTrue(lastScript, lastScript.contains(""""openExternalBrowserResponse"""") && lastScript.contains(""""success":"false""""))
        post("somethingElse", "u1")
        assertTrue(lastScript.contains(""""messageId":"b1""""))
        shop.waitFor("the unhandled-message event") { sentEvent("failedToFindHandlerForAction") }

        // The internal browser opens the page's URL and answers at once.
        post("showInternalBrowser", "i1", """{"url":"https://pay.example/terms"}""")
        assertTrue(lastScript, lastScript.contains(""""action":"showInternalBrowserResponse"""") && lastScript.contains(""""success":"true""""))
        assertEquals("https://pay.example/terms", shadowOf(activity).nextStartedActivity.dataString)

        // The page's data store: a value put is read back; a request without key is answered with the error.
        post("putData", "p1", """{"key":"token","value":"abc"}""")
        shop.waitFor("the put response") { lastScript.contains(""""messageId":"p1"""") }
        assertTrue(lastScript, lastScript.contains(""""action":"putDataResponse"""") && lastScript.contains(""""value":"abc""""))
        post("getData", "g1", """{"key":"token"}""")
        shop.waitFor("the get response") { lastScript.contains(""""messageId":"g1"""") }
        assertTrue(lastScript, lastScript.contains(""""action":"getDataResponse"""") && lastScript.contains(""""value":"abc""""))
        post("getData", "g2")
        assertTrue(lastScript, lastScript.contains(""""messageId":"g2"""") && lastScript.contains("Missing key field in message."))

        // A shared data URI is written to a file the chooser offers to the app that takes it; an unreadable one fails.
        shadowOf(activity.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_SEND).setType("text/plain"),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "mail.app"; name = "mail.app.Send" } },
        )
        post("shareFile", "s1", """{"fileName":"receipt","dataUri":"data:text/plain,paid"}""")
        shop.waitFor("the share response") { lastScript.contains(""""messageId":"s1"""") }
        assertTrue(lastScript, lastScript.contains(""""action":"shareFileResponse"""") && lastScript.contains(""""success":"true""""))
        val shared = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
            .getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("paid", activity.contentResolver.openInputStream(shared)!!.use { it.reader().readText() })
        post("shareFile", "s2", """{"dataUri":"paid"}""")
        assertTrue(lastScript, lastScript.contains(""""messageId":"s2"""") && lastScript.contains(""""success":"false""""))
        post("shareFile", "s3", """{"dataUri":"data:text/plain;base64,x"}""")
        shop.waitFor("the failed share") { lastScript.contains(""""messageId":"s3"""") }
        assertTrue(lastScript, lastScript.contains(""""success":"false""""))

        // Fullscreen moves go round their cycle in turn (no fullscreen callback: each is made at once); one out of turn fails.
        post("fullscreenMoveWebView", "f1")
        assertTrue(lastScript, lastScript.contains(""""action":"fullscreenMoveWebViewResponse"""") && lastScript.contains(""""success":"false""""))
        post("fullscreenReplaceWebView", "f2")
        assertTrue(lastScript, lastScript.contains(""""action":"fullscreenReplaceWebViewResponse"""") && lastScript.contains(""""success":"true""""))
        post("fullscreenMoveWebView", "f3")
        assertTrue(lastScript, lastScript.contains(""""messageId":"f3"""") && lastScript.contains(""""success":"true""""))

        // The authentication browser opens only the payment provider's own hosts.
        post("showAuthenticationBrowser", "ab1", """{"url":"https://pay.example/auth"}""")
        assertTrue(lastScript, lastScript.contains(""""action":"showAuthenticationBrowserResponse","sender":"Native","receiver":"KlarnaPayments","messageId":"ab1""""))
        assertTrue(lastScript, lastScript.contains(""""success":"false","reason":"failed","message":"URL is not whitelisted.""""))
        // An allowed one opens in a custom tab through the redirect launcher; the redirect back is answered with its parameters.
        val browser = ComponentName("browser.app", "browser.app.Main")
        shadowOf(activity.packageManager).addActivityIfNotPresent(browser)
        shadowOf(activity.packageManager).addIntentFilterForActivity(
            browser,
            IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_BROWSABLE); addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("http"); addDataScheme("https") },
        )
        val tabs = ComponentName("browser.app", "browser.app.Tabs")
        shadowOf(activity.packageManager).addServiceIfNotPresent(tabs)
        shadowOf(activity.packageManager).addIntentFilterForService(tabs, IntentFilter("android.support.customtabs.action.CustomTabsService"))
        post("showAuthenticationBrowser", "ab2", """{"url":"https://login.klarna.com/auth"}""")
        val launcher = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(KlarnaRedirectLauncherActivity::class.java.name, launcher.component?.className)
        shadowOf(activity).receiveResult(launcher, Activity.RESULT_OK, Intent().setData(android.net.Uri.parse("klarna-inapp-sdk://app?code=abc")))
        shop.waitFor("the authentication response") { lastScript.contains(""""messageId":"ab2"""") }
        assertTrue(lastScript, lastScript.contains(""""success":"true","reason":"redirected","param.code":"abc""""))

    }

    @Test
    fun aSeparateFullscreenIsShownAndHiddenAsThePageAsks() {
        post("handshake", "h1")
        post("showSeparateFullscreen", "sf1", """{"url":"https://pay.example/fullscreen","mode":"bottom","height":"300"}""")
        assertTrue(lastScript, lastScript.contains(""""action":"showSeparateFullscreenResponse","sender":"Native","receiver":"KlarnaPayments","messageId":"sf1","params":{"success":"true"}"""))
        // The dialog shows the SDK's own web view with the page's URL, at the bottom.
        val host = activity.supportFragmentManager.findFragmentByTag("separateFullscreen") as WebViewDialogFragment
        assertTrue(host.dialog!!.isShowing)
        val layout = host.dialog!!.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        val fullscreenView = layout.getChildAt(1) as WebView
        assertEquals("https://pay.example/fullscreen", shadowOf(fullscreenView).lastLoadedUrl)
        assertEquals(300, fullscreenView.layoutParams.height)
        // The focus delegate scrolls it through the router's separate-fullscreen controller.
        post("focusScroll", "fs1", """{"top":"40","left":"0","width":"100","height":"50"}""")
        assertEquals(40, fullscreenView.scrollY)

        post("hideSeparateFullscreen", "sf2")
        assertTrue(lastScript, lastScript.contains(""""action":"hideSeparateFullscreenResponse","sender":"Native","receiver":"KlarnaPayments","messageId":"sf2","params":{"success":"true"}"""))
        assertNull(activity.supportFragmentManager.findFragmentByTag("separateFullscreen"))
    }

    @Test
    fun aSeparateFullscreenNotShownCannotBeHiddenAndItsBackKeyGoesToThePage() {
        post("handshake", "h1")
        post("hideSeparateFullscreen", "sf1")
        assertTrue(lastScript, lastScript.contains(""""messageId":"sf1","params":{"success":"false","message":"Failed to hide separate fullscreen. Error: Missing dialog."}"""))

        // While it shows, the back key does not close it: the page is told.
        post("showSeparateFullscreen", "sf2", """{"url":"https://pay.example/fullscreen"}""")
        val host = activity.supportFragmentManager.findFragmentByTag("separateFullscreen") as WebViewDialogFragment
        host.dialog!!.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(lastScript, lastScript.contains(""""action":"backButtonPressed","sender":"Native""""))
        // The press's key-up sends no second message.
        val sent = lastScript
        host.dialog!!.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(sent, lastScript)
        assertTrue(host.dialog!!.isShowing)
    }

    @Test
    @Config(shadows = [ScriptRecordingWebView::class])
    fun aSecondHandshakeOfAComponentGetsEachAnswerOnce() {
        post("handshake", "h1")
        post("handshake", "h2")
        post("openExternalBrowser", "b1", """{"url":"not a url"}""")
        val scripts = Shadow.extract<ScriptRecordingWebView>(webView).scripts
        assertEquals(scripts.toString(), 1, scripts.count { it.contains(""""messageId":"b1"""") })
    }

    @Test
    fun messagesBeforeTheHandshakeAndUnreadableMessagesAreDropped() {
        val before = lastScript
        // A component that did no handshake is not ready: its message is dropped, not queued.
        post("openExternalBrowser", "b1", """{"url":"https://pay.example"}""")
        assertEquals(before, lastScript)
        assertNull(shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity)
        shop.waitFor("the sender-not-ready event") { sentEvent("webViewMessageSenderNotReady") }

        // Not JSON, or a message without its id: nothing is posted and the failure is reported.
        hook.postMessage("{not json")
        hook.postMessage("""{"action":"handshake","sender":"KlarnaPayments","receiver":"Native","params":{}}""")
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(before, lastScript)
        shop.waitFor("the parse failures") { servers.events.count { it.contains("failedToParseWebViewMessage") } == 2 }
        assertFalse(sentEvent("messageToNativeReceived"))
    }

    @Test
    fun webLinksAreFollowedAndOthersHandedOn() {
        assertTrue(sdk.shouldFollowNavigation("https://shop.example/next"))
        // A link of another app is opened in the app that takes it, and the web view stays where it is.
        val bankLink = Intent.parseUri("bankid:///?autostarttoken=1", Intent.URI_INTENT_SCHEME).addCategory(Intent.CATEGORY_BROWSABLE)
        shadowOf(activity.packageManager).addResolveInfoForIntent(
            bankLink,
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "bank.app"; name = "bank.app.Start" } },
        )
        assertFalse(sdk.shouldFollowNavigation("bankid:///?autostarttoken=1"))
        assertEquals("bankid:///?autostarttoken=1", shadowOf(activity).nextStartedActivity.dataString)
        // A scheme-relative link is loaded as https by the SDK itself.
        assertFalse(sdk.shouldFollowNavigation("//shop.example/other"))
        assertEquals("https://shop.example/other", shadowOf(webView).lastLoadedUrl)
    }
}
