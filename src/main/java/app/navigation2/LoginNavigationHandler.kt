/*
 * Routes login links to LoginActivity. canHandle matches the optional loginPath or a set of fixed
 * login patterns. handle starts LoginActivity through the fragment's loginLauncher and asks for
 * the guest login view when the URL contains loginPath.
 */
package app.navigation2

import android.content.Intent
import navigation.NavigationUtils
import app.ui.MasterFragment
import de.syritia.blaetterkatalog.customer.emp.activity.LoginActivity

class LoginNavigationHandler : UrlHandler() {
    /**
     * Null until it is set from outside. While it is null, only the fixed patterns in canHandle
     * can match, and displayGuestLogin is always false.
     */
    @JvmField
    var loginPath: String? = null

    companion object {
        /**
         * Case-sensitive check that [s1] contains [s2]; false if either is null.
         */
        @JvmStatic
        fun containsNonNull(s1: String?, s2: String?): Boolean {
            return s2 != null && s1 != null && s1.contains(s2, ignoreCase = false)
        }
    }

    override fun handle(url: String?, fragment: MasterFragment) {
        val displayGuestLogin = containsNonNull(url, loginPath)

        val context = fragment.context
        val intent  = Intent()
        if (context != null) {
            intent.setClass(context, LoginActivity::class.java)
        } else {
            // Without a context, the intent names LoginActivity by package and class name.
            intent.setClassName("de.syritia.blaetterkatalog.customer.emp", LoginActivity::class.java.name)
        }
        intent.putExtra("startWithRegistration", false)
        intent.putExtra("forwardToAccount", false)
        intent.putExtra("displayGuestLogin", displayGuestLogin)
        val loginLauncher = fragment.loginLauncher
        // Nothing is launched when the fragment has no loginLauncher.
        loginLauncher?.let { NavigationUtils.launchSafely(it, intent) }
    }

    override fun canHandle(incomingNavigationItem: String): Boolean {
        return (containsNonNull(incomingNavigationItem, loginPath) || (containsNonNull(incomingNavigationItem, "/login") && (containsNonNull(incomingNavigationItem, "store") || containsNonNull(incomingNavigationItem, "brand"))) || incomingNavigationItem.contains("https://www.store.de.example/log_login/", false)) ||
            incomingNavigationItem.contains("Login-Login", false)
    }
}
