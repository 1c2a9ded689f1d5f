/*
 * On subscription, requests an unbounded number of items and shows the fragment's progress.
 */
package app.ui

import de.syritia.blaetterkatalog.customer.emp.fragments.DraveVanFragment
import io.reactivex.rxjava3.functions.Consumer
import org.reactivestreams.Subscription

class DraveVanSubscriber<T : Any>(val fragment: DraveVanFragment) :
    Consumer<T> {
    override fun accept(t: T) {
        // Any T that is not a Subscription fails this cast.
        val subscription = t as Subscription
        subscription.request(java.lang.Long.MAX_VALUE)
        fragment.setProgressVisible(true)
    }
}
