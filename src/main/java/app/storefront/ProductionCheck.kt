package app.storefront

import app.instance.Country
import app.prefs.BaseUrlHelper
import app.prefs.DataStorePreferences

/**
 * Whether the stored API URL is the production shop of one of the countries (trailing slashes
 * ignored).
 */
internal val BaseUrlHelper.Companion.isProduction: Boolean
    get() {
        val apiUrl = DataStorePreferences.readApiUrl().orEmpty().trimEnd('/')
        return Country.values().any { it.productionUrl.trimEnd('/') == apiUrl }
    }
