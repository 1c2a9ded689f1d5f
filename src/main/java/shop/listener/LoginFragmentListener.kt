package shop.listener

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.UserAuthResponse
import io.reactivex.rxjava3.functions.Consumer

/**
 * The e-mail and password login screen as host of the social login: it supplies the login
 * callbacks and hides its progress when a sign-in is cancelled.
 */
interface LoginFragmentListener : ShopListener {
    fun getLoginCallback(): Consumer<in ShopResponse<UserAuthResponse>>
    fun getErrorCallback(): Consumer<in Throwable>
    fun hideLoadingIndicator()
    fun onDismissRequested()

    override fun getLoginSuccessCallback() = getLoginCallback()
    override fun getLoginErrorCallback() = getErrorCallback()
    override fun onGoogleSignInStarted() {}
    override fun onLoginStarted() {}
    override fun onCancel() = hideLoadingIndicator()
}
