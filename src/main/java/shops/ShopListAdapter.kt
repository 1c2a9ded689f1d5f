/*
 * Binds a nullable list of shop instances to rows inflated from listitem_instance. Each row shows
 * the shop's title, or its name when the title is missing. A check mark appears only on the shop
 * whose locale equals the default locale read once when the adapter is built. Row clicks reach the
 * settings fragment through ShopViewHolder.
 */
package shops

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.prefs.DataStorePreferences
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.fragments.SettingsFragment
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopInstance

class ShopListAdapter(private val fragment: SettingsFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var shopInstances: List<ShopInstance>? = null
    /**
     * Read once at construction, so every row is compared against this value for the adapter's
     * whole life.
     */
    private val defaultLocale: String = DataStorePreferences.readLocaleOrDefault("de_DE")

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.listitem_instance, parent, false)
        return ShopViewHolder(itemView, fragment)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null list gives a count of 0, so binding only happens for positions inside the current
        // list.
        val shopInstance = shopInstances?.get(position)
        val isDefault = shopInstance?.locale == defaultLocale

        // The cast holds because onCreateViewHolder only ever creates ShopViewHolder.
        val viewHolder = holder as ShopViewHolder

        // This is set even when the shop is null, so a recycled holder drops the shop it showed
        // before and its click does nothing.
        viewHolder.shopInstance = shopInstance

        if (shopInstance != null) {
            viewHolder.nameView?.text = shopInstance.shopTitle ?: shopInstance.name

            if (isDefault) {
                viewHolder.checkView?.visibility = View.VISIBLE
            } else {
                // INVISIBLE keeps the icon's space, so the rows keep the same layout.
                viewHolder.checkView?.visibility = View.INVISIBLE
            }
        }
    }

    override fun getItemCount(): Int {
        return (shopInstances?.size ?: 0)
    }

}
