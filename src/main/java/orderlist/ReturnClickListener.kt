package orderlist

import android.view.View
import shop.listener.OrderListener

/**
 * On the return card: reports the holder's order so a return is started or opened.
 */
internal class ReturnClickListener(
    val listener: OrderListener?,
    val holder: OrderViewHolder,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        listener?.onOrderCreated(holder.order)
    }
}
