/*
 * Feeds a nested list of product tiles: the caller assigns products, and each bind loads the
 * item's image through Glide into a ProductViewHolder, hides both price views and stores the item
 * on the holder. Construction reads the stored locale once, so every holder this adapter creates
 * receives the same text.
 */
package search.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import app.prefs.DataStorePreferences
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.search.ProductItem
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class ProductAdapter(private val listener: SearchListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val defaultText: String
    /**
     * Set from outside; the setter does not notify, so callers call notifyDataSetChanged after
     * assigning.
     */
    var products: List<ProductItem>? = null

    /**
     * A null list counts as zero rows, so an adapter with no products assigned shows nothing.
     */
    override fun getItemCount(): Int {
        return if (products != null) {
            products!!.size
        } else 0
    }

    // Sets or binds the data of a view
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only builds ProductViewHolder instances.
        val viewHolder0: ProductViewHolder = holder as ProductViewHolder
        val p: ProductItem? = products?.get(position)
        val price = viewHolder0.price
        val image = viewHolder0.image
        val reducedPrice = viewHolder0.reducedPrice
        // Without a URL no load starts; any pending load is cleared and the placeholder is shown.
        if (p?.imageUrl != null) {
            // DiskCacheStrategy.DATA keeps the downloaded source bytes on disk rather than resized
            // results.
            Glide.with(image)
                .load(p.imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(R.drawable.ic_wallpaper_24)
                .into(image)
        } else {
            Glide.with(image).clear(image)
            image.setImageResource(R.drawable.ic_wallpaper_24)
        }
        price.visibility = View.GONE
        reducedPrice.visibility = View.GONE
        // Restores the flags read when the holder was created, so a recycled holder starts from
        // that state again.
        price.paintFlags = viewHolder0.originalPaintFlags
        viewHolder0.product = p
    }

    // Inflates a layout and returns a view
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.remote_product_footer_item, parent, false)
        return ProductViewHolder(itemView, listener, defaultText)
    }

    init {
        val defaultCurrency = DataStorePreferences.readLocaleOrDefault("de_DE").replace("_", "-")
        DecimalFormat("#######.##", DecimalFormatSymbols(Locale.forLanguageTag(defaultCurrency)))
        defaultText = DataStorePreferences.readLocaleOrDefault("")
    }
}
