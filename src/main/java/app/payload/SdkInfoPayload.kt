/*
 * Builds the "sdk" payload, which reports the SDK package, version, build number and date, the
 * integration variant, a deprecation flag and the supported feature keys as a string map. The
 * companion factory create assembles a fixed feature list and adds the authentication-browser key
 * only when the custom tabs and redirect checks pass. It also deduplicates API feature names
 * before constructing the data class. toMap turns both feature lists into JSON array strings,
 * while toString and hashCode read the constants directly.
 */
package app.payload

import android.app.Application
import android.net.Uri
import androidx.annotation.VisibleForTesting
import app.integration2.IntegrationInfo
import apifeature.ApiFeature
import app.util.CustomTabsUtil
import app.util.RedirectIntentValidator
import com.klarna.mobile.sdk.activity.KlarnaAuthenticationRedirectReceiverActivity
import com.klarna.mobile.sdk.api.KlarnaMobileSDKCommon
import org.json.JSONArray

/**
 * The payload containing SDK and integration info
 */
data class SdkInfoPayload(
    val buildNumber: String,
    val integration: IntegrationInfo?,
    val deprecated: Boolean?,
    val featureSet: ArrayList<String>,
    val apiFeatures: List<String>?,
) : Payload {

    override fun getName(): String = "sdk"

    /**
     * Keys come out in insertion order. A null integration or deprecated flag gives a null value,
     * while featureset is always a JSON array string. apiFeatures stays null when absent, so a
     * missing list (null) differs from an empty one ("[]").
     */
    override fun toMap(): LinkedHashMap<String, String?> {
        return linkedMapOf(
            Pair("packageName", PACKAGE_NAME),
            Pair("version", VERSION_NAME),
            Pair("buildNumber", buildNumber),
            Pair("buildDate", BUILD_DATE),
            Pair("integration", integration?.variant?.name),
            Pair("deprecated", deprecated?.toString()),
            Pair("featureset", JSONArray().apply { featureSet.forEach { put(it) } }.toString()),
            Pair("apiFeatures", apiFeatures?.let { features -> JSONArray().apply { features.forEach { put(it) } }.toString() })
        )
    }

    companion object Factory {
        private const val PACKAGE_NAME = "com.klarna.mobile.sdk"
        private const val VERSION_NAME = "2.10.0"
        private const val VERSION_CODE = 100
        private const val BUILD_DATE = "2025-11-14 14:49:44"

        private const val KEY_FEATURE_SET_EXPERIMENTS = "experiments"
        private const val KEY_FEATURE_SET_API_FEATURES = "api-features"
        private const val KEY_FEATURE_SET_APPLICATION_FOREGROUND = "application-foreground"
        private const val KEY_FEATURE_SET_SDK_VERSION_FIX = "sdk-version-fix"

        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        const val KEY_FEATURE_SET_CONTENT_SHARING = "content-sharing"
        const val KEY_FEATURE_SET_AUTHENTICATION_BROWSER: String = "authentication-browser"

        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        const val KEY_FEATURE_SET_SANDBOXED_BROWSER: String = "sandboxed-internal-browser"

        /**
         * Creates [SdkInfoPayload] from the integration info and the optional API features.
         */
        fun create(integration: IntegrationInfo?, apiFeatures: Collection<ApiFeature>?): SdkInfoPayload {
            // The build number is the version code as text, so 100 becomes "100".
            val buildNumber = VERSION_CODE.toString()
            val deprecated = integration?.deprecated
            val featureSetList = arrayListOf(
                KEY_FEATURE_SET_EXPERIMENTS,
                KEY_FEATURE_SET_API_FEATURES,
                KEY_FEATURE_SET_APPLICATION_FOREGROUND,
                KEY_FEATURE_SET_SDK_VERSION_FIX,
                KEY_FEATURE_SET_SANDBOXED_BROWSER,
                KEY_FEATURE_SET_CONTENT_SHARING
            )
            // A null application makes the extension return false, so the authentication-browser
            // key is simply not added.
            if (KlarnaMobileSDKCommon.application.isAuthenticationBrowserAvailable()) {
                featureSetList.add(KEY_FEATURE_SET_AUTHENTICATION_BROWSER)
            }
            // distinct keeps the first occurrence of each name in order, so names A, B, A give [A,
            // B]. A null collection stays null instead of becoming empty.
            val apiFeatureSet = apiFeatures?.map { it.name }?.distinct()
            return SdkInfoPayload(
                buildNumber = buildNumber,
                integration = integration,
                deprecated = deprecated,
                featureSet = featureSetList,
                apiFeatures = apiFeatureSet
            )
        }

        /**
         * Checks if at least one of the custom tabs packages are available and the redirect activity is exported.
         */
        @VisibleForTesting
        fun Application?.isAuthenticationBrowserAvailable(): Boolean {
            // The cheap checks return early, before the redirect URL is read or any activity
            // lookup happens.
            if (this == null) return false
            val hasInstalledCustomTabsPackage = CustomTabsUtil.hasCustomTabPackages(this)
            if (!hasInstalledCustomTabsPackage) return false
            // Any exception thrown while reading the redirect URL, parsing it or checking for the
            // exported receiver activity is turned into false instead of propagating.
            return runCatching {
                val redirectUrl = RedirectIntentValidator.getRedirectUrl()
                RedirectIntentValidator.hasExportedActivity(
                    this,
                    Uri.parse(redirectUrl),
                    KlarnaAuthenticationRedirectReceiverActivity::class.java.name,
                )
            }.getOrElse { false }
        }
    }

    /**
     * This does not go through toMap, so the feature lists are printed in Kotlin list form rather
     * than as JSON strings.
     */
    override fun toString(): String {
        return "SdkInfoPayload(packageName=$PACKAGE_NAME, version=$VERSION_NAME, buildNumber=$buildNumber, buildDate=$BUILD_DATE, integration=$integration, deprecated=$deprecated, featureSet=$featureSet, apiFeatures=$apiFeatures)"
    }

    // The constant package name, version and build date take part in the hash as well.
    override fun hashCode(): Int {
        var result = PACKAGE_NAME.hashCode()
        result = 31 * result + VERSION_NAME.hashCode()
        result = 31 * result + buildNumber.hashCode()
        result = 31 * result + BUILD_DATE.hashCode()
        result = 31 * result + (integration?.hashCode() ?: 0)
        result = 31 * result + (deprecated?.hashCode() ?: 0)
        // The list hash depends on element order, so the same keys in a different order hash
        // differently.
        result = 31 * result + featureSet.hashCode()
        result = 31 * result + (apiFeatures?.hashCode() ?: 0)
        return result
    }
}
