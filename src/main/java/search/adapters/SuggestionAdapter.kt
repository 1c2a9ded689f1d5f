package search.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.database.RecentSearchSuggestion
import app.ui.SettingsClickListener2
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.activity.SearchActivity

/**
 * Recent-search list: one header row at position 0, then one row per entry in suggestions, which
 * the filter narrows.
 */
class SuggestionAdapter internal constructor(private val activity: SearchActivity, private val itemActivity: SearchActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    Filterable {
    /**
     * Backs the rows after the header. Filter results are copied into this same list, so while it
     * is null, published results are dropped.
     */
    var suggestions: ArrayList<RecentSearchSuggestion>? = null
    /**
     * Restored as the result whenever the filter constraint is empty.
     */
    var recentSearches: ArrayList<RecentSearchSuggestion>? = null

    // Represents the size of the data set, plus one row for the header
    override fun getItemCount(): Int {
        // Null suggestions still give the header row alone. Three entries give four rows.
        return if (suggestions != null) {
            suggestions!!.size + 1
        } else {
            1
        }
    }

    // Represents the type of the view at a given position
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            HeaderViewHolder.TYPE_ITEM
        } else {
            SuggestionViewHolder.TYPE_ITEM
        }
    }

    // Sets or binds the data of a view
    // If it's a header there is nothing to bind
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (this.getItemViewType(position) == SuggestionViewHolder.TYPE_ITEM) {
            // we know that the viewType is TYPE_ITEM so we can safely cast
            val viewHolder = holder as SuggestionViewHolder
            // Shifted by one for the header, so position 1 reads entry 0.
            val suggestion = suggestions?.get(position - 1)
            // With no entry to show, the row keeps the text of the suggestion bound to it before.
            viewHolder.textView?.text =
                if (suggestion != null) suggestion.text else viewHolder.suggestion?.text
            viewHolder.suggestion = suggestion
        }
    }

    // Inflates a layout and returns a view
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // The header wires its delete text; if the layout lacks that view, it gets no listener.
        return if (viewType == HeaderViewHolder.TYPE_ITEM) {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.recent_search_header, parent, false)
            val headerViewHolder = HeaderViewHolder(itemView)
            val tv: TextView? = itemView.findViewById(R.id.delete_suggestions_text_view)
            tv?.setOnClickListener(SettingsClickListener2(activity, 2))
            headerViewHolder
        } else {
            SuggestionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.recent_search_item, parent, false), itemActivity)
        }
    }

    // Gets the filter that can be used to constrain data with a filter string
    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * Filter runs this off the main thread; publishResults runs on the main thread.
             */
            override fun performFiltering(constraint: CharSequence): FilterResults {
                val filteredList = ArrayList<RecentSearchSuggestion>()
                // if the constraint is empty publish the initial data
                if (constraint.isEmpty()) {
                    if (recentSearches != null) filteredList.addAll(recentSearches!!)
                } else {
                    // Matches are case-insensitive substrings of the current list. Because results
                    // replace that list, typing "ab" after "a" only searches what "a" kept.
                    synchronized(this@SuggestionAdapter) {
                        if (suggestions != null) for (aQuery in suggestions!!) {
                            if (aQuery.text.contains(constraint, ignoreCase = true)) filteredList.add(aQuery)
                        }
                    }
                }
                val filterResults = FilterResults()
                // Always a new ArrayList, which the cast in publishResults relies on.
                filterResults.values = filteredList
                return filterResults
            }

            // Here we set the new data that has passed through the filter and fire a notifyDataSetChanged
            override fun publishResults(
                constraint: CharSequence,
                results: FilterResults
            ) {
                // Replaced in place so the adapter keeps the same list object.
                synchronized(this@SuggestionAdapter) {
                    suggestions?.clear()
                    suggestions?.addAll(results.values as List<RecentSearchSuggestion>)
                }
                notifyDataSetChanged()
            }
        }
    }
}
