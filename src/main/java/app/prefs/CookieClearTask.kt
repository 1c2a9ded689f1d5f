package app.prefs

import android.webkit.CookieManager
import shop.listener.ThrowingAction

/**
 * Last step of SessionManager.logout, run on the main thread: the session cookies read before
 * (cookie) are dropped from the web view's cookie store, then the post action runs.
 */
class CookieClearTask(
    private val cookieManager: CookieManager,
    private val action: ThrowingAction,
    private val cookie: String?,
    private val sessionManager: SessionManager
) : Runnable {
    override fun run() {
        if (cookie != null) {
            cookieManager.removeSessionCookies(null)
            cookieManager.flush()
        }
        action.run()
    }
}
