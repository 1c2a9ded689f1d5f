package customtabs

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Binder
import android.os.Parcel
import android.webkit.WebView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.app.BundleCompat
import androidx.test.core.app.ApplicationProvider
import bridge.MessageListener
import com.klarna.mobile.sdk.activity.KlarnaAuthenticationRedirectReceiverActivity
import com.klarna.mobile.sdk.activity.KlarnaRedirectLauncherActivity
import de.syritia.blaetterkatalog.customer.emp.activity.MainActivity
import de.syritia.blaetterkatalog.customer.emp.OnlineShop
import de.syritia.blaetterkatalog.customer.emp.startMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import sdk.SdkEndpoints
import sdkservers.SdkServer

/**
 * The payment SDK's custom tabs: the page asks for the authentication browser, the SDK starts
 * its redirect launcher, which opens the page in a custom tab of the browser found; the redirect
 * back (or the tab closed without one) is answered into the page.
 */
@RunWith(RobolectricTestRunner::class)
class CustomTabsTest {
    @get:Rule
    val shop = OnlineShop()

    private val servers = SdkServer().start().pointSdkHere()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var main: MainActivity
    private lateinit var webView: WebView
    private lateinit var hook: MessageListener

    @After
    fun stopServers() {
        servers.stop()
        SdkEndpoints.configUrl = null
        SdkEndpoints.analyticsUrl = null
    }

    @Test
    fun theTabOpensThroughTheBrowsersServiceAndTheRedirectIsAnswered() {
        installBrowser()
        // The browser's custom tabs service, which accepts every call (here: the new session).
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName("browser.app", "browser.app.Tabs"), object : Binder() {
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int) = true.also { reply?.writeNoException(); reply?.writeInt(1) }
        })
        val (launcherIntent, launcher) = askForTheBrowser()

        val tab = shadowOf(launcher.get()).nextStartedActivity
        assertEquals("https://login.klarna.com/auth", tab.dataString)
        // Launched through the service: the tab belongs to the session made on connection.
        assertNotNull(BundleCompat.getBinder(tab.extras!!, CustomTabsIntent.EXTRA_SESSION))

        // The browser redirects to the app's redirect receiver, which hands it on to the launcher.
        val redirect = Intent(Intent.ACTION_VIEW, Uri.parse("klarna-inapp-sdk://${app.packageName}?code=abc&state="))
        val receiver = app.packageManager.resolveActivity(redirect, 0)!!.activityInfo.name
        assertEquals(KlarnaAuthenticationRedirectReceiverActivity::class.java.name, receiver)
        val forwarded = Robolectric.buildActivity(KlarnaAuthenticationRedirectReceiverActivity::class.java, redirect).setup().get()
        launcher.newIntent(shadowOf(forwarded).nextStartedActivity)
        assertTrue(launcher.get().isFinishing)
        shadowOf(main).receiveResult(launcherIntent, shadowOf(launcher.get()).resultCode, shadowOf(launcher.get()).resultIntent)
        shop.waitFor("the authentication response") { lastScript.contains(""""messageId":"ab1"""") }
        assertTrue(lastScript, lastScript.contains(""""success":"true","reason":"redirected","param.code":"abc""""))

        // The sandboxed internal browser opens through the same launcher; the page hears at once that it opens.
        post("showSandboxedInternalBrowser", "sb1", """{"url":"https://pay.example/terms"}""")
        shop.waitFor("the sandboxed browser response") { lastScript.contains(""""messageId":"sb1"""") }
        assertTrue(lastScript, lastScript.contains(""""action":"showSandboxedInternalBrowserResponse"""") && lastScript.contains(""""success":"true""""))
        assertEquals("https://pay.example/terms", shadowOf(main).nextStartedActivityForResult.intent.getParcelableExtra<Uri>("msdk_redirect_launcher_uri").toString())
    }

    @Test
    fun withoutTheServiceAPlainTabOpensAndClosingItCancels() {
        installBrowser()
        shadowOf(app).declareActionUnbindable("android.support.customtabs.action.CustomTabsService")
        val (launcherIntent, launcher) = askForTheBrowser()

        val tab = shadowOf(launcher.get()).nextStartedActivity
        assertEquals("https://login.klarna.com/auth", tab.dataString)
        assertNull(BundleCompat.getBinder(tab.extras!!, CustomTabsIntent.EXTRA_SESSION))

        // The user comes back from the tab without a redirect.
        launcher.pause().resume()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(launcher.get()).resultCode)
        shadowOf(main).receiveResult(launcherIntent, Activity.RESULT_CANCELED, null)
        shop.waitFor("the authentication response") { lastScript.contains(""""messageId":"ab1"""") }
        assertTrue(lastScript, lastScript.contains(""""success":"false","reason":"userCanceled""""))
    }

    private fun post(action: String, id: String, params: String) =
        hook.postMessage("""{"action":"$action","sender":"KlarnaPaymentsWrapper","receiver":"Native","messageId":"$id","params":$params}""")

    private val lastScript get() = shadowOf(webView).lastEvaluatedJavascript

    /** A browser with a custom tabs service. */
    private fun installBrowser() {
        val packages = shadowOf(app.packageManager)
        val browser = ComponentName("browser.app", "browser.app.Main")
        packages.addActivityIfNotPresent(browser)
        packages.addIntentFilterForActivity(
            browser,
            IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_BROWSABLE); addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("http"); addDataScheme("https") },
        )
        val tabs = ComponentName("browser.app", "browser.app.Tabs")
        packages.addServiceIfNotPresent(tabs)
        packages.addIntentFilterForService(tabs, IntentFilter("android.support.customtabs.action.CustomTabsService"))
    }

    /** The shop page's payment script asks for the authentication browser; the launcher the SDK starts is run. */
    private fun askForTheBrowser(): Pair<Intent, ActivityController<KlarnaRedirectLauncherActivity>> {
        main = startMain()
        webView = shop.shopPage(main)
        hook = shadowOf(webView).getJavascriptInterface("KlarnaNativeHookMessageHandler") as MessageListener
        post("handshake", "h1", "{}")
        shop.waitFor("the handshake response") { lastScript?.contains("handshakeResponse") == true }
        // The app declares the redirect receiver and has a browser with custom tabs: the page may authenticate in them.
        assertTrue(lastScript, lastScript.contains("authentication-browser"))
        post("showAuthenticationBrowser", "ab1", """{"url":"https://login.klarna.com/auth"}""")
        var started: Intent? = null
        shop.waitFor("the redirect launcher") { shadowOf(main).nextStartedActivityForResult?.intent?.also { started = it } != null }
        val launcherIntent = started!!
        assertEquals(KlarnaRedirectLauncherActivity::class.java.name, launcherIntent.component?.className)
        shadowOf(app).clearNextStartedActivities()
        val launcher = Robolectric.buildActivity(KlarnaRedirectLauncherActivity::class.java, launcherIntent).setup()
        shop.waitFor("the tab") { shadowOf(launcher.get()).peekNextStartedActivity() != null }
        return launcherIntent to launcher
    }
}
