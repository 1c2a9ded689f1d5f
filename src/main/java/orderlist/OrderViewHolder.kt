package orderlist

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.auth.callbacks.OnSwipeListener
import common.LambdaAdapter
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
     * Set on every bind. The click listeners read it when fired, so it always matches the order
     * currently shown.
     */
    var order: Order? = null

    /**
     * Views are looked up once per holder. The adapter has already checked the return and package
     * views before constructing it.
     */
    init {
        itemContainer = swipeLayout.findViewById(R.id.order_item_card)
        itemContainer.setOnClickListener(OrderClickListener(orderListener, this))
        returnCard = swipeLayout.findViewById(R.id.retoureCard)
        // Looked up inside returnCard, not in the whole swipe layout.
        returnActionText = returnCard.findViewById(R.id.retoureActionText)
        returnCard.setOnClickListener(LambdaAdapter(1, orderListener, this))
        swipeLayout.findViewById<View>(R.id.packageCard)
            .setOnClickListener(OnPackageClickListener(orderListener, this))
        swipeLayout.setOnOpenListener(OnSwipeListener(this))
    }
}
