package search.adapters

import android.view.View
import de.syritia.blaetterkatalog.customer.emp.activity.SearchActivity

/**
 * The text of a recent-search row: SearchActivity's onSuggestionDeleted, which (as its comment
 * says) opens the search page for the row's entry.
 */
class SuggestionClickListener(private val activity: SearchActivity, private val holder: SuggestionViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.onSuggestionDeleted(holder.suggestion)
    }
}
