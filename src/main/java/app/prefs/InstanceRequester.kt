package app.prefs

import app.api.InstanceByUrlMapper
import app.api.ShopApi
import app.api.ThrowableLogger
import app.hooks.Hook
import shop.flow.ShopLoadSubscriber
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.InstanceByUrlBody

class InstanceRequester(
    private val host: AppContext,
    private val instanceUrl: String
) {
    fun requestInstance(hook: Hook, hook2: Hook) {
        // hook goes to the load subscriber; hook2 goes to RequestCallback.
        val callback = ShopLoadSubscriber(host, hook)
        // Throws ClassCastException if apiHolder.target is not a ShopApi.
        val api = host.apiHolder.target as ShopApi
        // The header is " Bearer " plus the stored device token, leading space included.
        val token = " Bearer ".plus(DataStorePreferences.readDeviceToken())
        api.getInstanceByUrl(token, InstanceByUrlBody(instanceUrl))
            .f(InstanceByUrlMapper.INSTANCE)
            .d(cn.a_2.c, ThrowableLogger.INSTANCE)
            .j(rn.a_2.b)
            .l(rn.a_2.b)
            .g(xm.a_2.a())
            .h(callback, RequestCallback(host, hook2))
            .let { host.tokenBlocker.c(it) }
    }
}
