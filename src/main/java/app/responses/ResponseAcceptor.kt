package app.responses

import de.syritia.blaetterkatalog.customer.emp.fragments.auth.PasskeyRecoveryStartFragment
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import io.reactivex.rxjava3.functions.Consumer

/**
 * The answer to the recovery start's mailed code: the recovery screen opens for the code.
 */
class ResponseAcceptor(private val fragment: PasskeyRecoveryStartFragment) : Consumer<ShopResponse<*>> {
    override fun accept(response: ShopResponse<*>) {
        fragment.openRecovery()
    }
}
