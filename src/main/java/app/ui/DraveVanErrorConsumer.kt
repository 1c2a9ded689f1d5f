package app.ui

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.EmpShopApi
import app.util.Logger
import de.syritia.blaetterkatalog.customer.emp.fragments.DraveVanFragment

// Holds either the coupon pool fragment or the shop API, depending on the constructor used
class DraveVanErrorConsumer private constructor(val target: Any) : an.c_2<Throwable> {

    constructor(fragment: DraveVanFragment) : this(fragment as Any)

    constructor(empShopApi: EmpShopApi) : this(empShopApi as Any)

    override fun accept(t: Throwable) {
        Logger.debug
        val fragment = target as DraveVanFragment
        fragment.hideLoading()
        // The refresh spinner is only reset while the view exists, because the binding belongs to
        // the view.
        if (fragment.isViewAvailable()) {
            fragment.binding?.let { (it.swipeRefreshLayout as SwipeRefreshLayout).isRefreshing = false }
        }
    }
}
