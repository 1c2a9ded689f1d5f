package de.syritia.blaetterkatalog.customer.emp.fragments.auth

import app.prefs.SessionManager
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.UserAuthResponse
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.auth.VerifyAuthenticationPasskeyResponse
import io.reactivex.rxjava3.functions.Consumer

/**
 * Answer of a passkey sign-in: the tokens of a verified passkey are saved, then the answer goes on
 * to the login screen's callback.
 */
class PasskeyLoginConsumer(
    private val sessionManager: SessionManager,
    private val callback: Consumer<in ShopResponse<UserAuthResponse>>,
) : Consumer<ShopResponse<*>> {
    override fun accept(response: ShopResponse<*>) {
        val data = response.data
        if (response.isSuccess && data is VerifyAuthenticationPasskeyResponse) {
            sessionManager.saveTokens(data.access_token, data.refresh_token, data.salted_hash, data.deviceId, data.expires_in)
        }
        @Suppress("UNCHECKED_CAST")
        callback.accept(response as ShopResponse<UserAuthResponse>)
    }
}
