package de.syritia.blaetterkatalog.customer.emp.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.auth.callbacks.FeedbackClickListener
import app.prefs.DataStorePreferences
import app.ui2.BaseActivity
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.Navigation
import navigation.NavigationAdapter

/**
 * The logged-in user's favourite categories, opened from the categories tab. A picked category goes back
 * to the tab (result 1001 with extra_navigation_item), which opens its page; the toggles change the stored
 * favourites, which the tab sends when this screen returns.
 */
class SearchFavoritesActivity : BaseActivity(), NavigationAdapter.ItemClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.activity_search_favorites, null, false)
        setContentViewWithEdgeInsets(root)
        root.findViewById<View>(R.id.closeButton)!!.setOnClickListener(FeedbackClickListener(this, 2))
        val favorites = DataStorePreferences.readNavigationFavorite()?.cgids.orEmpty()
        val items = categories(DataStorePreferences.readNavigationContent()?.items.orEmpty()).filter { it.cgid in favorites }
        val list = root.findViewById<RecyclerView>(R.id.recyclerView)!!
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = NavigationAdapter(this, items)
    }

    /** Every category of the tree, at any depth. */
    private fun categories(items: List<Navigation>): List<Navigation> = items.flatMap { listOf(it) + categories(it.children) }

    override fun onItemClick(item: Navigation) {
        setResult(1001, Intent().putExtra("extra_navigation_item", item))
        finish()
    }
}
