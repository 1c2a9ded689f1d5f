package app.welcome

import android.view.View

/**
 * Deny-all link of the cookie page: no optional cookie group is allowed, the choice is stored and
 * the wizard goes on.
 */
class CookieDenyAllClickListener(private val fragment: WelcomeCookieFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        CookieChoice.save(fragment, false)
    }
}
