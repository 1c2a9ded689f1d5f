/*
 * Holds a shop row's name view, check view and current shop. A click on the row passes the bound
 * shop to the settings fragment's onShopSelected.
 */
package shops

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.fragments.SettingsFragment
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopInstance

class ShopViewHolder(itemView: View, fragment: SettingsFragment) : RecyclerView.ViewHolder(itemView) {

    /**
     * findViewById returns null when the layout lacks the id, which is why these views are
     * nullable.
     */
    val nameView: TextView? = itemView.findViewById(R.id.text_name)

    val checkView: ImageView? = itemView.findViewById(R.id.image_check)

    var shopInstance: ShopInstance? = null

    init {
        itemView.setOnClickListener {
            // The click is ignored until a shop has been bound.
            shopInstance?.let { fragment.onShopSelected(it) }
        }
    }

    interface ShopClickListener {
        fun onShopSelected(shopInstance: ShopInstance)
    }
}
