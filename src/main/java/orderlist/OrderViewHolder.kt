/*
 * Holds one order row: the swipe layout root, the views the adapter fills, and the order from the
 * last bind. The constructor finds the required children, throwing if any is absent. It wires taps
 * on the item card, the return card and the package card to listeners built from orderListener and
 * this holder, and sets an open listener on the swipe layout.
 */
package orderlist

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder.Order
import de.syritia.blaetterkatalog.customer.emp.views.SwipeRevealLayout
import shop.listener.OrderListener

internal class OrderViewHolder internal constructor(
    val swipeLayout: SwipeRevealLayout,
    orderListener: OrderListener?,
    val context: Context?
) : RecyclerView.ViewHolder(swipeLayout) {
    val itemContainer: View
    val returnCard: View
    val returnActionText: TextView
    /**
     * OrderAdapter sets this on every bind; it is null before the first bind, and the click
     * listeners read it when a tap happens.
     */
    @JvmField
    var order: Order? = null

    init {
        itemContainer = swipeLayout.requireViewById<View>(R.id.order_item_card)
        itemContainer.setOnClickListener(OrderClickListener(orderListener, this))
        returnCard = swipeLayout.requireViewById<View>(R.id.retoureCard)
        // Looked up inside the return card, not across the whole row.
        returnActionText = returnCard.requireViewById<TextView>(R.id.retoureActionText)
        returnCard.setOnClickListener(ReturnClickListener(orderListener, this))
        swipeLayout.requireViewById<View>(R.id.packageCard)
            .setOnClickListener(ClickListener(orderListener, this))
        swipeLayout.setOnOpenListener(OnSwipeListener(this))
    }
}
