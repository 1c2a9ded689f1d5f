package androidx.room

import de.syritia.blaetterkatalog.customer.emp.activity.SearchActivity

class m_2(captured: Any?, kind: Int) : (Any?) -> Any? {
    @JvmField
    val a: Int = kind

    @JvmField
    val b: Any? = captured

    override fun invoke(input: Any?): Any? {
        return when (a) {
            0 -> RoomDatabase.a(b as () -> Any?, input as z2.a_2)
            else -> {
                val activity = b as SearchActivity
                val searchSuggestions = input as List<String>
                val adapter = activity.searchAdapter
                if (adapter != null) {
                    // The adapter gets its own copy, not the caller's list.
                    val copy = ArrayList(searchSuggestions)
                    val suggestions = adapter.suggestions
                    if (suggestions == null) {
                        adapter.suggestions = copy
                    } else {
                        // An existing list is cleared and refilled in place, so the adapter keeps
                        // the same instance.
                        suggestions.clear()
                        adapter.suggestions!!.addAll(copy)
                    }
                    // `recentSearches` gets a separate copy, so later edits to suggestions leave
                    // it unchanged.
                    adapter.recentSearches = ArrayList(adapter.suggestions!!)
                    adapter.notifyDataSetChanged()
                }
                searchSuggestions.size
                nm.u1_2.a
                Unit
            }
        }
    }
}
