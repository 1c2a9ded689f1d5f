/*
 * Hosts a horizontal product strip inside the search results list: it builds its own
 * ProductAdapter with the activity as listener and attaches it to the inner RecyclerView, and
 * SearchResultsAdapter later fills productAdapter.
 */
package search.adapters

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.activity.SearchActivity

class ProductSectionViewHolder internal constructor(itemView: View, activity: SearchActivity) : RecyclerView.ViewHolder(itemView) {
    val productAdapter: ProductAdapter

    companion object {
        // A type for each of the views contained in our Recycler View
        const val PRODUCT_HEADER = 121212
    }

    init {
        val header: TextView? = itemView.findViewById(R.id.product_header)
        val list: RecyclerView? = itemView.findViewById(R.id.product_list)
        productAdapter = ProductAdapter(activity)
        val layoutManager = LinearLayoutManager(itemView.context)
        // 0 is the horizontal orientation constant, so the tiles scroll sideways.
        layoutManager.orientation = 0
        list?.layoutManager = layoutManager
        list?.adapter = productAdapter
    }
}
