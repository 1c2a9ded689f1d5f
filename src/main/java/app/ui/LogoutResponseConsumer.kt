package app.ui

import de.syritia.blaetterkatalog.customer.emp.fragments.AccountSettingsFragment
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse

class LogoutResponseConsumer(val fragment: AccountSettingsFragment) : an.c_2<ShopResponse> {
    override fun accept(t: ShopResponse) {
        val response = t
        // Loading is hidden first. The response is dropped when no logoutHandler is set.
        fragment.hideLoading()
        fragment.logoutHandler?.handleLogout(response)
    }
}
