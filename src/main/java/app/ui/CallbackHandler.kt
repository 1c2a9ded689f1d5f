package app.ui

import app.prefs.CrashReporting
import de.syritia.blaetterkatalog.customer.emp.fragments.AccountSettingsFragment
import de.syritia.blaetterkatalog.customer.emp.fragments.SearchNavigationFragment
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import io.reactivex.rxjava3.functions.Consumer

/**
 * kind only affects accept: 0 handles an account settings error, and any other value handles a
 * favorites update response. (The Remote Config continuation and OkHttp listener factory that R8
 * merged in stand in CallbackHandlerMerged.kt, left out.)
 */
class CallbackHandler(val target: Any, val kind: Int) : Consumer<Any> {

    override fun accept(t: Any) {
        when(kind) {
            0 -> {
                val sF: MasterFragment = target as AccountSettingsFragment
                val e = t as Throwable
                CrashReporting.log("Failed to load account settings: " + e.message)
                sF.hideLoading()
            }

            else -> {
                val fF = target as SearchNavigationFragment
                val response = t as ShopResponse<*>
                // A failed update is only logged. The list is redrawn either way.
                if (!response.isSuccess) {
                    CrashReporting.log("Failed to update Favorites + " + response.errorMessage.code)
                }
                fF.adapter?.notifyDataSetChanged()
            }
        }
    }
}
