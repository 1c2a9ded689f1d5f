/*
 * Handles a stream error by hiding the coupon fragment's loading and stopping its swipe-to-refresh
 * indicator.
 */
package app.ui

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.ShopApi
import app.prefs.CrashReporting
import de.syritia.blaetterkatalog.customer.emp.fragments.DraveVanFragment
import io.reactivex.rxjava3.functions.Consumer

// Holds either the coupon pool fragment or the shop API, depending on the constructor used
class DraveVanErrorConsumer private constructor(val target: Any) : Consumer<Throwable> {

    constructor(fragment: DraveVanFragment) : this(fragment as Any)

    constructor(empShopApi: ShopApi) : this(empShopApi as Any)

    override fun accept(t: Throwable) {
        CrashReporting.loggingEnabled
        // When built through the ShopApi constructor the target is not a fragment, so the error is
        // ignored.
        val fragment = target as? DraveVanFragment ?: return
        fragment.hideLoading()
        // The refresh indicator is reset only while the activity is alive and the binding exists.
        if (fragment.isActivityAlive()) {
            fragment.binding?.let { (it.swipeToRefresh as SwipeRefreshLayout).isRefreshing = false }
        }
    }
}
