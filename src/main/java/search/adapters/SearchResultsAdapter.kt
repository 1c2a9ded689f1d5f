/*
 * Lays out remote search suggestions as a fixed number of phrase rows, then one "show all" row,
 * then one row holding the horizontal product strip. The caller sets suggestionItems and
 * phraseSlots; getItemViewType maps each position to one of the three holder types,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder copies the matching slice
 * of suggestionItems into the holder. Phrase rows are filled from phrasesTerms first and then from
 * brand suggestions.
 */
package search.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.prefs.CrashReporting
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.activity.SearchActivity
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.search.SearchSuggestionItems
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.search.UrlItem

internal class SearchResultsAdapter(private val activity: SearchActivity, private val itemActivity: SearchActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var suggestionItems: SearchSuggestionItems? = null
    /**
     * Number of phrase rows; with the default 4, positions 0 to 3 are phrases, 4 is show all and 5
     * is products, for 6 rows in total.
     */
    var phraseSlots = 4
    /**
     * One instance built with the adapter and reused for every show-all bind that lacks a single
     * product term.
     */
    val emptyTerm = UrlItem()
    /**
     * Index of the brand entry for the phrase row being bound, taken from its position after the
     * phrase terms.
     */
    var brandSuggestionIndex = 0

    // Represents the size of the data set: the phrase rows, the "show all" row and the product row
    override fun getItemCount(): Int {
        return phraseSlots + 2
    }

    // Represents the type of the view at a given position
    override fun getItemViewType(position: Int): Int {
        return if (position < phraseSlots) {
            PhraseViewHolder.TYPE_PHRASE
        } else if (position == phraseSlots) {
            ShowAllViewHolder.TYPE_SHOW_ALL
        }
        else if (position == phraseSlots + 1) {
            ProductSectionViewHolder.PRODUCT_HEADER
        }
        else super.getItemViewType(position)
    }

    // Sets or binds the data of a view
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            PhraseViewHolder.TYPE_PHRASE -> {
                val viewHolder0 = holder as PhraseViewHolder

                // First show phrases and then brands
                val phrasesTermsSize = suggestionItems?.phrasesTerms?.size ?: 0
                val searchTerm: UrlItem? = if (position < phrasesTermsSize) {
                    suggestionItems?.phrasesTerms?.get(position)
                } else {
                    val brandSuggestionsSize = suggestionItems?.brandBandEntertainmentSuggestions?.size ?: 0
                    // Example: with 2 phrase terms, position 2 gives brand index 0 and position 3
                    // gives index 1; once brands run out the term is null.
                    brandSuggestionIndex = position - phrasesTermsSize
                    if (brandSuggestionIndex < brandSuggestionsSize) {
                        suggestionItems?.brandBandEntertainmentSuggestions?.get(brandSuggestionIndex)
                    } else null
                }
                // With no term, the row shows no text.
                viewHolder0.textView?.text = searchTerm?.value ?: ""
                viewHolder0.term = searchTerm
            }
            ShowAllViewHolder.TYPE_SHOW_ALL -> {
                val viewHolder2 = holder as ShowAllViewHolder
                val count = suggestionItems?.productTerms?.size ?: 0
                // Only exactly one product term is shown by name; zero or several both bind the
                // shared emptyTerm.
                if (count == 1) {
                    val term = suggestionItems?.productTerms?.get(0)
                    viewHolder2.bindTerm(term, itemActivity)
                }
                else {
                    viewHolder2.bindTerm(emptyTerm, itemActivity)
                }
            }
            ProductSectionViewHolder.PRODUCT_HEADER -> (holder as ProductSectionViewHolder).let { pHolder ->
                val products = suggestionItems?.products
                // With null products the strip keeps whatever list it had, since nothing is
                // reassigned.
                if (products != null) {
                    pHolder.productAdapter.products = products
                    pHolder.productAdapter.notifyDataSetChanged()
                }
            }
            else -> CrashReporting.loggingEnabled
        }
    }

    // Inflates a layout and returns a view
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            PhraseViewHolder.TYPE_PHRASE -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.remote_search_item, parent, false)
                PhraseViewHolder(itemView, activity)
            }
            ShowAllViewHolder.TYPE_SHOW_ALL -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.remote_search_show_all_item, parent, false)
                ShowAllViewHolder(itemView, activity)
            }
            else -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.remote_search_product_footer, parent, false)
                ProductSectionViewHolder(itemView, activity)
            }
        }
    }
}
