/*
 * Holds the views of one product tile, looked up once at creation, and sends taps on the tile to a
 * MenuClickListener; ProductAdapter fills these views and sets product on each bind.
 */
package search.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.ApplicationHolder
import app.ui.MenuClickListener
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.search.ProductItem

class ProductViewHolder internal constructor(itemView: View, val listener: SearchListener, locale: String) : RecyclerView.ViewHolder(itemView) {
    val image: ImageView
    val price: TextView
    val reducedPrice: TextView
    val originalPaintFlags: Int
    var product: ProductItem? = null

    init {
        // Creation fails with a RuntimeException when no application context is held, before any
        // view lookup.
        if (ApplicationHolder.context == null) {
            throw RuntimeException(
                "You must pass a context to create a new instance!!"
            )
        }
        image = itemView.requireViewById<ImageView>(R.id.product_image)
        price = itemView.requireViewById<TextView>(R.id.product_price)
        reducedPrice = itemView.requireViewById<TextView>(R.id.product_price_reduced)
        // Captured before any bind so ProductAdapter can reset the price view to it.
        originalPaintFlags = price.paintFlags
        itemView.setOnClickListener(MenuClickListener(this, 2))
    }
}
