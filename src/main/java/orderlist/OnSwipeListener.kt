package orderlist

import de.syritia.blaetterkatalog.customer.emp.views.SwipeRevealLayout

/**
 * Keeps the swipe state of the holder's order in step with its row, so a rebind restores it.
 */
internal class OnSwipeListener(private val holder: OrderViewHolder) : SwipeRevealLayout.OnOpenListener {
    override fun onOpenChanged(open: Boolean) {
        holder.order?.swipeState = if (open) 1 else 0
    }
}
