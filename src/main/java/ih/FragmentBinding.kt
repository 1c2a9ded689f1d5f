package ih

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.binding.EmptyCartBinding
import app.ui.binding2.RootBinding

/**
 * View binding of layout/fragment_dravevan, the coupon pool screen.
 */
class FragmentBinding(
    val root: ConstraintLayout,
    val emptyView: EmptyCartBinding,
    val listCoupons: RecyclerView,
    val swipeToRefresh: SwipeRefreshLayout,
    val voucherPoolExplainOverlay: RootBinding
)
