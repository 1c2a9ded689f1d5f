package shop.listener

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.UserAuthResponse
import io.reactivex.rxjava3.functions.Consumer

/**
 * The screen hosting the social login buttons: told when a sign-in starts or is cancelled, and
 * supplies the callbacks of the login request.
 */
interface ShopListener {
    fun onGoogleSignInStarted()
    fun onLoginStarted()
    fun getLoginSuccessCallback(): Consumer<in ShopResponse<UserAuthResponse>>?
    fun getLoginErrorCallback(): Consumer<in Throwable>?
    fun onCancel()
}
