/*
 * Opens the member card from a link. The link's last path segment becomes the customer id, and its
 * firstName, lastName and validity query values become the other card fields. All four go to
 * BscCardFragment as arguments, each under the name of its DataStorePreferences key.
 */
package de.syritia.blaetterkatalog.customer.emp.activity

import android.os.Bundle
import app.prefs.DataStorePreferences
import app.ui2.BaseActivity
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.fragments.BscCardFragment

/**
 * The member card on its own, opened from the offline screen with the link
 * <apiUrl>/bsc/user/<customerId>?firstName=..&lastName=..&validity=..
 */
class BscActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentViewWithEdgeInsets(layoutInflater.inflate(R.layout.activity_fragment_host, null, false))
        val link = intent.data
        // Runs only on first creation, since after a recreation the fragment manager restores the
        // fragment with its arguments; without a link, the host stays empty.
        if (savedInstanceState == null && link != null) {
            val arguments = Bundle()
            // For the path /bsc/user/123, the id is "123"; a missing query parameter puts null
            // under its key.
            arguments.putString(DataStorePreferences.bscCustomerId.name, link.lastPathSegment)
            arguments.putString(DataStorePreferences.bscFirstName.name, link.getQueryParameter("firstName"))
            arguments.putString(DataStorePreferences.bscLastName.name, link.getQueryParameter("lastName"))
            arguments.putString(DataStorePreferences.bscValidityDate.name, link.getQueryParameter("validity"))
            val fragment = BscCardFragment()
            fragment.arguments = arguments
            supportFragmentManager.beginTransaction().replace(R.id.fragment_host, fragment).commit()
        }
    }
}
