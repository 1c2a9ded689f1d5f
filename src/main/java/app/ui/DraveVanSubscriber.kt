package app.ui

import de.syritia.blaetterkatalog.customer.emp.fragments.DraveVanFragment

class DraveVanSubscriber<T>(val fragment: DraveVanFragment) :
    an.c_2<T> {
    override fun accept(t: T) {
        val subscription = t as wp.b_2
        // A demand of Long.MAX_VALUE is unbounded, so all items are emitted without backpressure.
        subscription.request(java.lang.Long.MAX_VALUE)
        fragment.showLoading(true)
    }
}
