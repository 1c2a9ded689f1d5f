package search.adapters

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.SearchResultClickListener
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.activity.SearchActivity
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.search.UrlItem

/**
 * Phrase or brand row in SearchResultsAdapter.
 */
class PhraseViewHolder internal constructor(itemView: View, activity: SearchActivity) : RecyclerView.ViewHolder(itemView) {
    val textView: TextView?
    var term: UrlItem? = null

    companion object {
        // A type for each of the views contained in our Recycler View
        const val TYPE_PHRASE = 12
    }

    init {
        textView = itemView.findViewById(R.id.remote_search_text)
        // Store a reference to the text view
        itemView.setOnClickListener(SearchResultClickListener(1, activity, this))
    }
}
