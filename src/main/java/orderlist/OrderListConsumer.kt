package orderlist

import de.syritia.blaetterkatalog.customer.emp.fragments.OrderListFragment
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.OrderListResponse
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import io.reactivex.rxjava3.functions.Consumer

/**
 * Receives the answer of getOrderList and hands its orders to the order list screen; a failed
 * answer shows the empty list.
 */
class OrderListConsumer(private val fragment: OrderListFragment) : Consumer<ShopResponse<*>> {
    override fun accept(response: ShopResponse<*>) {
        fragment.setProgressVisible(false)
        fragment.binding?.swipeToRefresh?.isRefreshing = false
        val data = response.data as? OrderListResponse
        fragment.showOrders(if (response.isSuccess) data?.orders else null)
    }
}
