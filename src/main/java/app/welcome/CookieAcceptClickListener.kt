package app.welcome

import android.view.View
import app.prefs.AnalyticsHelper
import app.prefs.DataStorePreferences

/**
 * Accept button of the cookie page: every cookie group is allowed, the choice is stored and the
 * wizard goes on.
 */
class CookieAcceptClickListener(private val fragment: WelcomeCookieFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        CookieChoice.save(fragment, true)
    }
}

/**
 * Stores the same choice for the analysis (item 1) and marketing (item 2) cookies of the loaded
 * privacy information, sets the consent mode and moves on.
 */
internal object CookieChoice {
    fun save(fragment: WelcomeCookieFragment, allowed: Boolean) {
        val items = fragment.privacyInfo?.items
        val analyse = items?.getOrNull(1)
        val marketing = items?.getOrNull(2)
        analyse?.selected = allowed
        marketing?.selected = allowed
        val selection = DataStorePreferences.saveCookieSelection(analyse, marketing)
        AnalyticsHelper.setConsentMode(fragment.context, selection)
        DataStorePreferences.writeValueBlocking(DataStorePreferences.hasTrackingCookiesSet, true)
        fragment.goNext()
    }
}
