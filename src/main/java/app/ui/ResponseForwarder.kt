package app.ui

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse

/**
 * accept passes every response on, whether it succeeded or not. b requires target to be a
 * BaseFragment.
 */
class ResponseForwarder(val target: Any) : d.b_2<d.a_2>, an.c_2<ShopResponse> {

    override fun accept(t: ShopResponse) {
        val consumer = target as b.x_2
        t.isSuccess
        consumer.accept(t)
    }

    override fun b(result: d.a_2) {
        (target as BaseFragment).onActivityResultReceived()
    }
}
