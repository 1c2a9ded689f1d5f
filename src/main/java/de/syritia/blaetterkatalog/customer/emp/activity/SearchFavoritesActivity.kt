package de.syritia.blaetterkatalog.customer.emp.activity

import android.os.Bundle
import app.ui2.BaseActivity
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.fragments.SearchNavigationFragment

/**
 * The categories with their favourite toggles, opened from the categories tab; finishing it returns
 * to that tab.
 */
class SearchFavoritesActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentViewWithEdgeInsets(layoutInflater.inflate(R.layout.activity_fragment_host, null, false))
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.fragment_host, SearchNavigationFragment()).commit()
        }
    }
}
