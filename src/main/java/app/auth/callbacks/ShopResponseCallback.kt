package app.auth.callbacks

import de.syritia.blaetterkatalog.customer.emp.fragments.auth.UsePasswordFragment
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.UsePasswordFragmentDirections
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import io.reactivex.rxjava3.functions.Consumer

/**
 * Answer to the new password set with the e-mailed code: back to the login once it is accepted.
 */
class ShopResponseCallback(private val fragment: UsePasswordFragment) : Consumer<Any> {
    override fun accept(t: Any) {
        fragment.hideProgress()
        if ((t as ShopResponse<*>).isSuccess && fragment.isActivityAlive()) {
            fragment.navController.navigate(UsePasswordFragmentDirections.backToLogin())
        }
    }
}
