package de.syritia.blaetterkatalog.customer.emp.fragments

import app.prefs.CrashReporting
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import io.reactivex.rxjava3.functions.Consumer

/**
 * Answer of the favourites update on the category screen: a failure is logged, and the list is
 * redrawn either way.
 */
class FavoritesUpdateCallback(private val fragment: SearchNavigationFragment) : Consumer<ShopResponse<*>> {
    override fun accept(response: ShopResponse<*>) {
        if (!response.isSuccess) {
            CrashReporting.log("Failed to update Favorites + " + response.errorMessage?.code)
        }
        fragment.adapter?.notifyDataSetChanged()
    }
}
