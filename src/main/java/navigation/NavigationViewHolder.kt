/*
 * Holds one navigation row's views and its bound item. Construction wires the content area to a
 * FragmentClickListener and the toggle to a FavoriteCheckListener reading this holder.
 */
package navigation

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ToggleButton
import androidx.recyclerview.widget.RecyclerView
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.Navigation
import app.auth.callbacks.FragmentClickListener

class NavigationViewHolder(
    v: View,
    val listener: NavigationAdapter.ItemClickListener,
    val favoriteHandler: FavoriteToggleAction
) : RecyclerView.ViewHolder (v) {

    /**
     * Set by the adapter on each bind; while still null, the check listener ignores toggles.
     */
    var navigation: Navigation? = null
    val thumbnail: ImageView = v.findViewById(R.id.imageView_thumbnail)!!
    val nameView: TextView = v.findViewById(R.id.textView_name)!!
    val favoriteButton: ToggleButton = v.findViewById(R.id.favoriteBtn)!!

    init {
        v.findViewById<LinearLayout>(R.id.navigationContent)!!
            .setOnClickListener(FragmentClickListener(this, 2))

        favoriteButton.setOnCheckedChangeListener(FavoriteCheckListener(this))
    }
}
