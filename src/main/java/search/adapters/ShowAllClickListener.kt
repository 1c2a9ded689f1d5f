package search.adapters

import android.view.View
import de.syritia.blaetterkatalog.customer.emp.activity.SearchActivity

/**
 * The "show all" row: the term bound to the holder (the typed text and its search URL, or the one
 * product term) goes to SearchActivity.onTermSelected; unlike a phrase row, not as a suggestion.
 */
class ShowAllClickListener(private val activity: SearchActivity, private val holder: ShowAllViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.onTermSelected(holder.term, false)
    }
}
