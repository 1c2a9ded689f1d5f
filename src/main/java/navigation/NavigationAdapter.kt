/*
 * Binds a nullable list of navigation items to rows showing the name, a thumbnail loaded by Glide
 * with a placeholder, and a favorite toggle. The toggle is visible only when logged in and is
 * checked from the stored favorite cgids. Its changes reach a toggle action that is created for
 * each view holder.
 */
package navigation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.Navigation
import app.prefs.DataStorePreferences

class NavigationAdapter(
    private val listener: ItemClickListener,
    private val items: List<Navigation>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A null list yields zero rows, so binding never indexes into it.
     */
    override fun getItemCount() = items?.size ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, index: Int) {
        // The cast holds because onCreateViewHolder only creates NavigationViewHolder.
        val viewHolder = holder as NavigationViewHolder
        val item = items?.get(index)

        val thumbnailHolder = viewHolder.thumbnail
        viewHolder.navigation = item
        val favoriteBtn = viewHolder.favoriteButton
        favoriteBtn.visibility = if (DataStorePreferences.isLoggedIn()) View.VISIBLE else View.GONE

        viewHolder.nameView.text = viewHolder.navigation?.name
        // An item without a cgid, or no stored favorites, gives an unchecked toggle.
        val isChecked = item?.cgid?.let {
            DataStorePreferences.readNavigationFavorite()?.cgids?.contains(it)
        } ?: false
        // Changing isChecked here fires the holder's check listener, which runs the toggle action
        // for the item assigned above.
        favoriteBtn.isChecked = isChecked

        try {
            Glide.with (thumbnailHolder)
                .load (viewHolder.navigation?.thumbnail)
                .placeholder (R.drawable.noimage).into(thumbnailHolder)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.listitem_navigation, parent, false)
        val favoriteHandle =
            FavoriteToggleAction(this)
        return NavigationViewHolder(v, listener, favoriteHandle)
    }

    interface ItemClickListener {
        fun onItemClick(item: Navigation)
    }
}
