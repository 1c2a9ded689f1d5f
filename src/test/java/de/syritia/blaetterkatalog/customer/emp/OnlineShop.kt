package de.syritia.blaetterkatalog.customer.emp

import android.content.ContentProvider
import android.content.Context
import android.content.pm.PackageManager
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.datastore.preferences.core.edit
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.api.ApiClient
import app.prefs.DataStorePreferences
import app.prefs.NetworkStateMonitor
import app.prefs.SessionManager
import app.prefs.startMainActivity
import com.facebook.AccessToken
import de.syritia.blaetterkatalog.customer.emp.activity.MainActivity
import de.syritia.blaetterkatalog.customer.emp.fragments.BrowserFragment
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowServiceManager
import shopapi.ShopApiServer

/**
 * A test's shop: the network online, the shop API stand-in started and the app's API URL on it, with a
 * fresh store, client and session (process-wide state that outlives each test in this JVM).
 */
class OnlineShop : ExternalResource() {
    lateinit var server: ShopApiServer

    override fun before() {
        setOnline(true)
        server = ShopApiServer().start()
        reset()
        DataStorePreferences.writeValueBlocking(DataStorePreferences.apiUrl, server.url)
        startProviders()
        // The Facebook SDK (started above) keeps an earlier test's Facebook login token, with which a login screen would log in.
        AccessToken.setCurrentAccessToken(null)
        // Robolectric's Credential Manager service never answers: this device has none, so androidx.credentials
        // takes the provider the manifest names (stubs/credential-provider), as on a device without one.
        ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false)
    }

    /** The manifest's content providers (the Facebook SDK's init provider), which the system starts with the app and Robolectric does not. */
    private fun startProviders() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
    }

    override fun after() {
        server.stop()
        reset()
    }

    private fun reset() {
        runBlocking { DataStorePreferences.prefDataStore.edit { it.clear() } }
        ApiClient.instance = null
        SessionManager.instance = null
        // Activities a test left resumed stay network listeners; the next test starts without them.
        (NetworkStateMonitor::class.java.getDeclaredField("listeners").apply { isAccessible = true }.get(NetworkStateMonitor) as MutableList<*>).clear()
        // FileProvider keeps each authority's paths, which hold an earlier test's own folders.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /** Online on Wi-Fi (or [transport] on [network]), or no usable network, as ConnectivityChecker asks; registered network callbacks hear of it at once. */
    fun setOnline(online: Boolean, network: Network? = null, transport: Int = NetworkCapabilities.TRANSPORT_WIFI) {
        val connectivity = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCallbacksEnabled(true)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        if (online) {
            for (capability in listOf(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED,
                    NetworkCapabilities.NET_CAPABILITY_TRUSTED, NetworkCapabilities.NET_CAPABILITY_NOT_VPN, NetworkCapabilities.NET_CAPABILITY_NOT_VCN_MANAGED)) {
                shadowOf(capabilities).addCapability(capability)
            }
            shadowOf(capabilities).addTransportType(transport)
        }
        shadowOf(connectivity).setNetworkCapabilities(network ?: connectivity.activeNetwork, capabilities)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Logs the account [email] in as the app keeps a session: tokens the stand-in issued, saved by SessionManager. */
    fun logIn(email: String = "anna.berg@example.com") = server.signIn(email).run { SessionManager.getInstance().saveTokens(accessToken, refreshToken, saltedHash, deviceId, expiresIn) }

    /** Runs the main looper until [done] holds, giving the RxJava io threads time (bounded). */
    fun waitFor(what: String, done: () -> Boolean) {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
        throw AssertionError("Timed out waiting for $what; requests: ${server.requests}")
    }

    /** The shop page's web view in [activity], once the page is loaded. */
    fun shopPage(activity: MainActivity): WebView {
        val page = activity.navHostFragment.childFragmentManager.primaryNavigationFragment as BrowserFragment
        val webView = page.requireView().findViewById<WebView>(R.id.webview)!!
        waitFor("the shop page") { shadowOf(webView).lastLoadedUrl != null }
        return webView
    }
}

/** MainActivity started with the intent StartUpActivity's startMainActivity builds, with [link] as its data. */
fun startMain(link: Uri? = null): MainActivity {
    val starter = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    starter.startMainActivity(false, link?.let { Intent(Intent.ACTION_VIEW, it) })
    return Robolectric.buildActivity(MainActivity::class.java, shadowOf(starter).nextStartedActivity).setup().get()
}

/** A later start: the welcome wizard and the tracking-cookie choice are done. */
fun laterStart() {
    DataStorePreferences.writeValueBlocking(DataStorePreferences.firstStartDoneFlag, true)
    DataStorePreferences.writeValueBlocking(DataStorePreferences.hasTrackingCookiesSet, true)
}

/** A user's tap on [url] in a page, as the WebView hands it to its client. */
fun linkClick(url: String) = object : WebResourceRequest {
    override fun getUrl(): Uri = Uri.parse(url)
    override fun isForMainFrame() = true
    override fun isRedirect() = false
    override fun hasGesture() = true
    override fun getMethod() = "GET"
    override fun getRequestHeaders(): Map<String, String> = emptyMap()
}

/** The first view below [view] that shows [text]. */
fun findText(view: View, text: String): View? = when {
    view is TextView && view.text.toString() == text -> view
    view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
    else -> null
}
