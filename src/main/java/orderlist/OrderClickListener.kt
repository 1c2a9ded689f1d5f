/*
 * Opens an order on tap by passing the holder's order, read at click time, to the listener; the
 * listener must be non-null or the click throws.
 */
package orderlist

import android.view.View
import shop.listener.OrderListener

internal class OrderClickListener internal constructor(
    val listener: OrderListener?,
    val holder: OrderViewHolder,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        listener!!.onOrderOpened(holder.order)
    }
}
