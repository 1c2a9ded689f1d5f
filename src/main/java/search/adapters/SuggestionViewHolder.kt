/*
 * Holds one recent-search row and wires its two tap targets: the delete icon and the text each get
 * a click listener built with the activity and this holder, which can read suggestion once
 * SuggestionAdapter has set it during bind.
 */
package search.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.database.RecentSearchSuggestion
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.activity.SearchActivity

class SuggestionViewHolder internal constructor(itemView: View, activity: SearchActivity) : RecyclerView.ViewHolder(itemView) {
    val textView: TextView?
    var suggestion: RecentSearchSuggestion? = null

    interface SuggestionListener {
        fun onSuggestionSelected(suggestion: RecentSearchSuggestion)
        fun onSuggestionDeleted(suggestion: RecentSearchSuggestion?)
    }

    /**
     * 1212 differs from the header's type 12, which is how SuggestionAdapter tells its rows from
     * its header.
     */
    companion object {
        // A type for each of the views contained in our Recycler View
        const val TYPE_ITEM = 1212
    }

    init {
        textView = itemView.findViewById(R.id.recent_suggestion_text)
        val deleteView: ImageView? = itemView.findViewById(R.id.delete_recent_icon)
        deleteView?.setOnClickListener(DeleteSuggestionClickListener(activity, this))
        textView?.setOnClickListener(SuggestionClickListener(activity, this))
    }
}
