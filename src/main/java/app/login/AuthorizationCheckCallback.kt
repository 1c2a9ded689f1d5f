package app.login

import android.view.View
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.LargeLoginFragment
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.auth.CheckUserAuthorizationResponse
import io.reactivex.rxjava3.functions.Consumer

/**
 * Answer of checkUserAuthorization on the login screen: a user with a passkey gets the passkey
 * sign-in for the server's challenge, any other user the password box.
 */
class AuthorizationCheckCallback(private val fragment: LargeLoginFragment) :
    Consumer<ShopResponse<CheckUserAuthorizationResponse>> {
    override fun accept(response: ShopResponse<CheckUserAuthorizationResponse>) {
        fragment.setProgressVisible(false)
        val data = response.data
        val json = data?.json
        if (response.isSuccess && json != null) {
            fragment.challenge = data.challenge ?: ""
            fragment.passkeyHelper.authenticate(json, fragment::onPasskeyAuthenticated)
        } else {
            fragment.binding?.passwordBox?.visibility = View.VISIBLE
        }
    }
}
