/*
 * Shows CookieSettingsFragment in the fragment host and passes it the starting intent's extras,
 * unchanged, as its arguments.
 */
package de.syritia.blaetterkatalog.customer.emp.activity

import android.os.Bundle
import app.ui.CookieSettingsFragment
import app.ui2.BaseActivity
import de.syritia.blaetterkatalog.customer.emp.R

/**
 * Hosts the cookie settings; the extra cookieSettingsData (PrivacyInformation) becomes its arguments.
 */
class CookieSettingsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentViewWithEdgeInsets(layoutInflater.inflate(R.layout.activity_fragment_host, null, false))
        // A recreated activity keeps the fragment the manager restored, so a new fragment is added
        // only on first creation.
        if (savedInstanceState == null) {
            val fragment = CookieSettingsFragment()
            // When the intent has no extras, this is null and the fragment gets no arguments.
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction().replace(R.id.fragment_host, fragment).commit()
        }
    }
}
