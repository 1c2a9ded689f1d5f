package ui

import de.syritia.blaetterkatalog.customer.emp.fragments.OrderListFragment
import io.reactivex.rxjava3.functions.Consumer

/**
 * Handles a failed order list request: hides the progress and shows the error.
 */
class OrderFailureHandler(private val fragment: OrderListFragment) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        fragment.setProgressVisible(false)
        fragment.binding?.swipeToRefresh?.isRefreshing = false
        fragment.showError(error)
    }
}
