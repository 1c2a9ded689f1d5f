/*
 * Asks the shop API for the instance that matches a URL and delivers the mapped result on the
 * Android main thread. The request runs on the io scheduler. Success goes to ShopLoadSubscriber
 * and failure to ApiErrorConsumer, and the resulting disposable is added to host.tokenBlocker.
 */
package app.prefs

import app.api.InstanceByUrlMapper
import app.api.ShopApi
import app.api.ThrowableLogger
import shop.flow.ShopLoadSubscriber
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.InstanceByUrlBody
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers

class InstanceRequester(
    private val host: SessionManager,
    private val instanceUrl: String
) {
    fun requestInstance(hook: Consumer<*>, hook2: Consumer<in Throwable>?) {
        // hook goes to the load subscriber; hook2 goes to ApiErrorConsumer.
        val callback = ShopLoadSubscriber(host, hook)
        // This cast throws ClassCastException unless host.apiHolder.target holds a ShopApi.
        val api = host.apiHolder.target as ShopApi
        val token = " Bearer ".plus(DataStorePreferences.readDeviceToken())
        api.getInstanceByUrl(token, InstanceByUrlBody(instanceUrl))
            .map(InstanceByUrlMapper)
            .doOnError(ThrowableLogger)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(callback, ApiErrorConsumer(host, hook2))
            .let { host.tokenBlocker.add(it) }
    }
}
