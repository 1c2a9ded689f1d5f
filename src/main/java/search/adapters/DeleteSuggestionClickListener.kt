package search.adapters

import android.view.View
import de.syritia.blaetterkatalog.customer.emp.activity.SearchActivity

/**
 * The delete icon of a recent-search row: SearchActivity's onSuggestionSelected, which (as its
 * comment says) deletes the row's entry. A row not yet bound does nothing.
 */
class DeleteSuggestionClickListener(private val activity: SearchActivity, private val holder: SuggestionViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        holder.suggestion?.let { activity.onSuggestionSelected(it) }
    }
}
