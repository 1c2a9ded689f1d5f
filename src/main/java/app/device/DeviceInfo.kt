package app.device

import android.os.Build
import com.klarna.mobile.sdk.api.KlarnaMobileSDKCommon
import java.text.Normalizer
import java.util.regex.Pattern

internal object DeviceInfo {

    /**
     * Re-evaluated on every read. The first matching heuristic yields true; brand and device must
     * both start with "generic" for the first case to count.
     */
    internal val isEmulator: Boolean
        get() {
            return when {
                Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic") -> true
                listOf("generic", "unknown").any { Build.FINGERPRINT.startsWith(it) } -> true
                listOf("goldfish", "ranchu").any { Build.HARDWARE.contains(it) } -> true
                listOf("google_sdk", "Emulator", "Android SDK built for x86").any { Build.MODEL.contains(it) } -> true
                Build.MANUFACTURER.contains("Genymotion") -> true
                listOf("google_sdk", "sdk_google", "sdk", "sdk_x86", "vbox86p", "emulator", "simulator").any { Build.PRODUCT.contains(it) } -> true
                else -> false
            }
        }

    internal fun getAppVersionCode(): String {
        val mobileSDKApp = KlarnaMobileSDKCommon.application ?: return "not-available"
        val context = mobileSDKApp.applicationContext ?: return "not-available"

        // From API 28 (P) onward, the long `longVersionCode` is used; older releases only have the
        // deprecated int `versionCode`.
        val versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            context.packageManager
                ?.getPackageInfo(context.packageName, 0)
                ?.longVersionCode
                ?.toString()
        } else {
            @Suppress("DEPRECATION")
            context.packageManager
                ?.getPackageInfo(context.packageName, 0)
                ?.versionCode
                ?.toString()
        }

        return versionCode ?: "not-available"
    }

    @JvmStatic
    fun getAppVersionName(): String {
        val mobileSDKApp = KlarnaMobileSDKCommon.application ?: return "not-available"
        val context = mobileSDKApp.applicationContext ?: return "not-available"

        return context.packageManager
            ?.getPackageInfo(context.packageName, 0)
            ?.versionName
            ?: "not-available"
    }

    internal fun getPackageName(): String {
        val mobileSDKApp = KlarnaMobileSDKCommon.application ?: return "not-available"
        val context = mobileSDKApp.applicationContext ?: return "not-available"

        return context.packageName
            ?: "not-available"
    }

    @JvmStatic
    fun getAppLabel(): String {
        val mobileSDKApp = KlarnaMobileSDKCommon.application ?: return "not-available"
        val context = mobileSDKApp.applicationContext ?: return "not-available"

        val app = context.applicationInfo
        val label = if (app.labelRes == 0) app.nonLocalizedLabel?.toString() else context.getString(app.labelRes)

        return normalizeNameString(label ?: context.packageManager.getApplicationLabel(app).toString())
    }

    private fun normalizeNameString(name: String): String {
        // NFKD splits accented letters into a base letter plus combining marks. The mark is
        // non-ASCII, so "Café" becomes "Cafe*", while characters with no decomposition become a
        // single "*".
        val normalized = Normalizer.normalize(name, Normalizer.Form.NFKD)
        val pattern = Pattern.compile("[^\\p{ASCII}]")
        return pattern.matcher(normalized).replaceAll("*")
    }
}
