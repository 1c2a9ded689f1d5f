package app.login

import android.view.View
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.LargeLoginFragment
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.auth.CheckUserAuthorizationResponse
import io.reactivex.rxjava3.functions.Consumer

/**
 * Answer of checkUserAuthorization on the login screen: a user with a passkey gets the passkey
 * sign-in for the server's challenge, any other user the password box and the password login.
 */
class AuthorizationCheckCallback(private val fragment: LargeLoginFragment) :
    Consumer<ShopResponse<CheckUserAuthorizationResponse>> {
    override fun accept(response: ShopResponse<CheckUserAuthorizationResponse>) {
        fragment.setProgressVisible(false)
        val data = response.data
        val json = data?.json
        if (response.isSuccess && json != null) {
            fragment.challenge = data.challenge ?: ""
            // Without a passkey on this device the user is offered the other ways in.
            fragment.passkeyHelper.authenticate(json, fragment::onPasskeyAuthenticated) { LargeLoginFragment.showOtherLoginButton(fragment) }
        } else {
            // No passkey for this e-mail: the next tap logs in with the password.
            fragment.passkeyAvailable = false
            fragment.binding?.passwordBox?.visibility = View.VISIBLE
        }
    }
}
