package app.welcome

import android.content.Intent
import android.os.Bundle
import android.view.View
import de.syritia.blaetterkatalog.customer.emp.activity.CookieSettingsActivity

/**
 * Settings link of the cookie page: opens the cookie settings screen with the loaded privacy
 * information, as the settings screen does.
 */
class CookieSettingsClickListener(private val fragment: WelcomeCookieFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        val intent = Intent(v.context, CookieSettingsActivity::class.java)
        fragment.privacyInfo?.let {
            val bundle = Bundle()
            bundle.putParcelable("cookieSettingsData", it)
            intent.putExtras(bundle)
        }
        fragment.startActivity(intent)
    }
}
