package layouts

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.binding.EmptyCartBinding

/**
 * View binding of layout/fragment_orderlist.
 */
class OrderListBinding(
    val root: ConstraintLayout,
    val emptyView: EmptyCartBinding,
    val listOrders: RecyclerView,
    val swipeToRefresh: SwipeRefreshLayout
)
