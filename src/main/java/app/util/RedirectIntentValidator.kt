/*
 * Checks intents before they are launched as redirects and builds the app's redirect URL. Both
 * validators run inside runCatching, so a failed require becomes a Result failure holding an
 * IllegalArgumentException instead of a throw. validateDestinationIntent also requires http or
 * https data. For Custom Tab and browser destinations, it requires the intent to resolve to the
 * same package that the Custom Tabs or browser lookup selects.
 */
package app.util

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.klarna.mobile.sdk.activity.KlarnaRedirectLauncherActivity.DestinationType
import com.klarna.mobile.sdk.api.KlarnaMobileSDKCommon
import de.syritia.blaetterkatalog.customer.emp.R

object RedirectIntentValidator {

    fun validateDestinationIntent(
        context: Context,
        intent: Intent,
        destinationType: DestinationType
    ): Result<Unit> = runCatching {
        // Removes any grants for URI permissions that were granted to the current task.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // removeFlags exists only from API 26, so older versions skip this step.
            intent.removeFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.removeFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }
        // Rejects intents whose categories do not include BROWSABLE.
        intent.categories?.let { categories ->
            require(categories.contains(Intent.CATEGORY_BROWSABLE)) { "Intent categories are not sanitized. Categories: $categories" }
        }
        // Only the VIEW action is allowed.
        require(intent.action == Intent.ACTION_VIEW) { "Intent action is not sanitized. Action: ${intent.action}" }
        val data = intent.data
        // We sanitize the intent data to only allow HTTP/HTTPS schemes.
        require(data != null && (data.scheme == "http" || data.scheme == "https")) { "Intent data scheme is not sanitized. Data: $data" }
        // Destination types other than the three listed pass with no package check.
        when (destinationType) {
            DestinationType.CUSTOM_TAB, DestinationType.CUSTOM_TAB_PRIVATE -> {
                require(CustomTabsUtil.matchesCustomTabPackage(context, intent)) {
                    "The custom tab package name does not match the desired package name."
                }
            }

            DestinationType.BROWSER -> {
                // Both lookups return a ComponentName, and only their package names are compared.
                val desiredBrowserPackageName = intent.resolveActivity(context.packageManager)
                val compatibleBrowserPackageName = try {
                    BrowserUtil.createBrowsableIntent()
                        .resolveActivity(context.packageManager)
                } catch (t: Throwable) {
                    // A failed lookup becomes null, which makes the require below fail.
                    null
                }
                // Passes only when the default http handler has a non-empty package and the intent
                // resolves to that same package.
                require(!compatibleBrowserPackageName?.packageName.isNullOrEmpty() && desiredBrowserPackageName?.packageName == compatibleBrowserPackageName?.packageName) {
                    "The browser package name does not match the desired package name."
                }
            }

            else -> {}
        }
    }

    /**
     * Same category and action checks as validateDestinationIntent, but with no data scheme or
     * package checks.
     */
    fun validateIntent(intent: Intent): Result<Unit> = runCatching {
        // Removes any grants for URI permissions that were granted to the current task.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.removeFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.removeFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }
        // Rejects intents whose categories do not include BROWSABLE.
        intent.categories?.let { categories ->
            require(categories.contains(Intent.CATEGORY_BROWSABLE)) { "Intent categories are not sanitized. Categories: $categories" }
        }
        // Only the VIEW action is allowed.
        require(intent.action == Intent.ACTION_VIEW) { "Intent action is not sanitized. Action: ${intent.action}" }
    }

    fun getRedirectUrl(): String? {
        // Returns null when the SDK holds no Application.
        val application = KlarnaMobileSDKCommon.getApplication()
        return application?.let {
            // The URL is the resource scheme followed by "://" and this app's package name.
            val redirectUrlScheme = it.getString(R.string.authentication_redirect_url_scheme)
            "$redirectUrlScheme://${it.packageName}"
        }
    }

    fun hasExportedActivity(application: Application, uri: Uri, activityName: String): Boolean {
        // Restricting the query to the app's own package means only this app's activities can
        // match.
        val intent = Intent(Intent.ACTION_VIEW, uri).apply {
            `package` = application.packageName
        }
        val activities = application.packageManager.queryIntentActivities(intent, 0)

        // True if any matching activity has exactly the given class name and is exported.
        return activities.any { resolveInfo ->
            resolveInfo.activityInfo.name == activityName && resolveInfo.activityInfo.exported
        }
    }

}
