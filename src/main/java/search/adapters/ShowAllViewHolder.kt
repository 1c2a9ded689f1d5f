package search.adapters

import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.ApplicationHolder
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.activity.SearchActivity
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.search.UrlItem

/**
 * Shows "search for" plus the product term in bold quotes. Clicks go to ShowAllClickListener with
 * this holder.
 */
class ShowAllViewHolder internal constructor(itemView: View, activity: SearchActivity) : RecyclerView.ViewHolder(itemView) {
    val textView: TextView?
    var term: UrlItem? = null

    fun bindTerm(term: UrlItem?, context: SearchActivity) {
        if (term != null) {
            // The term is escaped so that it is shown as plain text inside the markup
            val text = context.getString(R.string.app_search_for) + " <strong>\"" + term.value?.let { TextUtils.htmlEncode(it) } + "\"</strong>"
            textView?.text = Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT)
        } else {
            // A null term still shows the prefix, with empty quotes.
            val text = "${context.getString(R.string.app_search_for)} <strong>\"\"</strong>"
            textView?.text = Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT)
        }
        // Kept on the holder that the click listener was given.
        this@ShowAllViewHolder.term = term
    }

    companion object {
        // A type for each of the views contained in our Recycler View
        const val TYPE_SHOW_ALL = 1212
    }

    init {
        // Throws when ApplicationHolder.context is unset, so holders can only be built after it is
        // set.
        if (ApplicationHolder.context == null) {
            throw RuntimeException(
                "You must pass a context to create a new instance!!"
            )
        }
        textView = itemView.findViewById(R.id.remote_search_show_all_text)
        // Store a reference to the text view
        itemView.setOnClickListener(ShowAllClickListener(activity, this@ShowAllViewHolder))
    }
}
