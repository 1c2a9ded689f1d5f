/*
 * Hides the account settings loading and hands the logout response to the fragment's logout
 * handler, if one is set.
 */
package app.ui

import de.syritia.blaetterkatalog.customer.emp.fragments.AccountSettingsFragment
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.LogoutResponse
import io.reactivex.rxjava3.functions.Consumer

class LogoutResponseConsumer(val fragment: AccountSettingsFragment) : Consumer<ShopResponse<*>> {
    override fun accept(t: ShopResponse<*>) {
        val response = t
        fragment.hideLoading()
        // The cast is unchecked, so the payload type is not verified here.
        @Suppress("UNCHECKED_CAST")
        fragment.logoutHandler?.onLogout(response as ShopResponse<LogoutResponse>)
    }
}
