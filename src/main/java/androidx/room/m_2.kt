/*
 * Pushes a new list of recent search suggestions into the search activity's adapter and redraws
 * it. When the activity has no adapter, nothing is updated.
 */
package androidx.room

import app.database.RecentSearchSuggestion
import de.syritia.blaetterkatalog.customer.emp.activity.SearchActivity

class m_2(captured: Any?, kind: Int) : (Any?) -> Any? {
    @JvmField
    val a: Int = kind

    @JvmField
    val b: Any? = captured

    override fun invoke(input: Any?): Any? {
        return when (a) {
            else -> {
                val activity = b as SearchActivity
                val searchSuggestions = input as List<RecentSearchSuggestion>
                val adapter = activity.recentAdapter
                if (adapter != null) {
                    // The input list is copied first so the adapter does not hold the caller's
                    // list. An existing suggestions list is emptied and refilled in place rather
                    // than replaced.
                    val copy = ArrayList(searchSuggestions)
                    val suggestions = adapter.suggestions
                    if (suggestions == null) {
                        adapter.suggestions = copy
                    } else {
                        suggestions.clear()
                        adapter.suggestions!!.addAll(copy)
                    }
                    // recentSearches gets a separate copy, so later edits to one list leave the
                    // other unchanged.
                    adapter.recentSearches = ArrayList(adapter.suggestions!!)
                    adapter.notifyDataSetChanged()
                }
                searchSuggestions.size
                Unit
            }
        }
    }
}
