/*
 * Shows each licence string in its own TextView row, created in code with a uniform padding.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.about

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** List of the licence texts of LicenseRenderer, one row each. */
class AboutAdapter(private val items: List<String>) : RecyclerView.Adapter<AboutAdapter.LicenseViewHolder>() {

    class LicenseViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LicenseViewHolder {
        /**
         * 16 dp in pixels, truncated; at density 2.0 this gives 32 px on every side.
         */
        val padding = (16 * parent.resources.displayMetrics.density).toInt()
        val text = TextView(parent.context)
        text.setPadding(padding, padding, padding, padding)
        return LicenseViewHolder(text)
    }

    override fun onBindViewHolder(holder: LicenseViewHolder, position: Int) {
        // The whole licence text goes in one row.
        holder.text.text = items[position]
    }

    override fun getItemCount(): Int = items.size
}
