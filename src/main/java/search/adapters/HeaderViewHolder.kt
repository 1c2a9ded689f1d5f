package search.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Header row. It binds no data; the adapter wires its delete text.
 */
class HeaderViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

    interface HeaderListener {
        fun onClearSuggestions()
    }

    companion object {
        // A type for each of the views contained in our Recycler View
        const val TYPE_ITEM = 12
    }
}
