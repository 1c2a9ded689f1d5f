/*
 * Bare view holder for the order list's footer card; it adds nothing beyond wrapping the view.
 */
package orderlist

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class FooterViewHolder internal constructor(
    view: View,
) : RecyclerView.ViewHolder(view)
