/*
 * Handles a shop response in one of two modes, chosen by which constructor built the object. In
 * mode 0, a successful response has its version and account items saved as JSON. The default
 * locale is then reset from the stored locale, and the response, successful or not, goes to the
 * optional callback. In mode 1, the response is ignored and the shared link is passed with the
 * activity to the country mismatch check.
 */
package app.prefs

import android.net.Uri
import app.ui2.BaseActivity
import app.navigation2.CountryMismatchHandler
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder.AccountItems
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder.AppData
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.Version
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import io.reactivex.rxjava3.functions.Consumer
import java.util.Locale

class ShopResponseConsumer : Consumer<ShopResponse<*>> {

    override fun accept(shopResponse: ShopResponse<*>) {
        when (kind) {
            0 -> {
                if (shopResponse.isSuccess) {
                    // Both casts assume the payload is AppData; any other payload type throws
                    // ClassCastException.
                    val version: Version = (shopResponse.data as AppData).version
                    val s: String = DataStorePreferences.gson.toJson(version)
                    DataStorePreferences.writeValueBlocking(DataStorePreferences.version, s)
                    val accountItems: AccountItems = (shopResponse.data as AppData).accountItems
                    val jsonSections: String = DataStorePreferences.gson.toJson(accountItems)
                    DataStorePreferences.writeValueBlocking(DataStorePreferences.myEmpListSections, jsonSections)
                    val location = DataStorePreferences.readLocaleOrDefault("")
                    // Stored locales use underscores, so "de_DE" becomes the language tag "de-DE".
                    Locale.setDefault(Locale.forLanguageTag(location.replace('_', '-')))
                }
                // Runs on failed responses too, so the callback sees every response.
                @Suppress("UNCHECKED_CAST")
                val callback = _c as Consumer<in ShopResponse<*>>?
                if (callback != null) {
                    callback.accept(shopResponse)
                }
            }
            else -> CountryMismatchHandler.checkShopRedirect(_b as Uri, _c as BaseActivity)
        }
    }

    constructor(
        b: SessionManager,
        c: Consumer<in ShopResponse<*>>?
    ) {
        kind = 0
        _b = b
        _c = c
    }

    constructor(sharedUri: Uri, baseActivity: BaseActivity, countryMismatchHandler: CountryMismatchHandler) {
        kind = 1
        _b = sharedUri
        _c = baseActivity
    }

    // 0: stores shop data and forwards the response, 1: handles a shared link
    private val kind: Int
    /**
     * Holds the SessionManager in mode 0 or the shared Uri in mode 1, while _c holds the optional
     * callback or the BaseActivity.
     */
    private val _b: Any
    private val _c: Any?
}
