package web

import android.webkit.CookieManager
import app.prefs.CrashReporting
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

// The parts R8 merged into this class from other libraries (AppCompat's status-guard insets listener, a
// Retrofit await callback, the tracking SDK's repository holder) stand in WebViewHelperMerged.kt, left out
// of the build (README): their types are not served. The app's CookieJar stays here.
/**
 * Shared callback object; [attachableDoc] holds the cookie manager, the screen,
 * the continuation or the repository, depending on how the instance is used.
 */
class WebViewHelper(val attachableDoc: Any) :
    CookieJar {

    /**
     * The no-arg form is the CookieJar. It binds the process-wide CookieManager and enables cookie
     * acceptance before any cookie is stored.
     */
    constructor() : this(CookieManager.getInstance()) {
        (attachableDoc as CookieManager).setAcceptCookie(true)
    }

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {

        // Valid only when attachableDoc is a CookieManager; any other holder throws
        // ClassCastException.
        val cookieManager = attachableDoc as CookieManager
        val urlString = url.toString()
        for (cookie in cookies) {
            cookieManager.setCookie(urlString, cookie.toString())
        }
        // Flushing persists the cookies now instead of waiting for the manager's own sync.
        cookieManager.flush()
    }

    /**
     * A null or empty cookie string yields an empty list. Entries that fail to parse are logged
     * and skipped.
     */
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val cookies = ArrayList<Cookie>()
        val urlString = url.toString()
        val cookieString =
            (attachableDoc as CookieManager).getCookie(urlString)
        if (cookieString != null && cookieString.isNotEmpty()) {
            // For example, "a=1; b=2;" gives "a=1" and " b=2"; the empty part after the final ';'
            // is dropped.
            val restrictedCookies = cookieString.split(";".toRegex()).dropLastWhile { it.isEmpty() }
            for (cookieData in restrictedCookies) {
                val cookie =
                    Cookie.parse(url, cookieData)
                if (cookie != null) {
                    cookies.add(cookie)
                } else {
                    CrashReporting.log("Null Cookie detected...")
                }
            }
        }
        return cookies
    }
}
