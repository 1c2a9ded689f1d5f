package shop.listener

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.UserAuthResponse
import io.reactivex.rxjava3.functions.Consumer

/**
 * A social login screen as its own fragment: it makes the callbacks of the login request and
 * hears of a cancelled or successful login.
 */
interface LoginCallback : ShopListener {
    fun createAuthCallback(): Consumer<in ShopResponse<UserAuthResponse>>
    fun createErrorCallback(): Consumer<in Throwable>
    fun onLoginSuccess()

    override fun getLoginSuccessCallback() = createAuthCallback()
    override fun getLoginErrorCallback() = createErrorCallback()
    override fun onGoogleSignInStarted() {}
    override fun onLoginStarted() {}
}
