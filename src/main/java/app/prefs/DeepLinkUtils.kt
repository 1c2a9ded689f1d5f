/*
 * Derives a return URL from stored preferences and extracts a deep link URI from a navigation
 * argument bundle.
 */
package app.prefs

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable

object DeepLinkUtils {
    @JvmStatic
    fun getReturnUrl(): String? {
        val helper = BaseUrlHelper.instance
        // With isProductionGms set, the stored API URL goes through buildUrl, and a null helper
        // instance makes the result null.
        return if (BaseUrlHelper.isProductionGms) {
            helper?.buildUrl(
                targetUrl = DataStorePreferences.readApiUrl().orEmpty(),
                locale = DataStorePreferences.readLocaleOrDefault("de_DE"),
                isConnectedApp = false,
                storeSuffix = DataStorePreferences.readDebugUrlPath()
            )
        } else {
            DataStorePreferences.readApiUrl()
        }
    }


    @JvmStatic
    fun getDeepLinkUri(bundle: Bundle?): Uri? {
        if (bundle == null) return null
        return try {
            // From API 33 the typed getParcelable is used; older versions cast, which yields null
            // for non-Intent values.
            val deepLinkIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable(
                    "android-support-nav:controller:deepLinkIntent",
                    Intent::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                bundle.getParcelable<Parcelable>("android-support-nav:controller:deepLinkIntent") as? Intent
            }
            deepLinkIntent?.data
        } catch (e: Exception) {
            // Any exception while reading yields null, the same as a missing bundle or intent.
            null
        }
    }
}
