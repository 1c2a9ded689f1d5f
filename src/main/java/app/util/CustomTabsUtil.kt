/*
 * Decides which browser apps support Custom Tabs and whether a given intent would open in the one
 * chosen for them. getCustomTabsPackages narrows BrowserUtil.getBrowsers to packages that expose a
 * Custom Tabs service. matchesCustomTabPackage combines that list with the default browser and
 * hasSpecializedHandlers to pick one package, then compares that package with where the intent
 * itself resolves. Errors are logged and turned into null, false or an empty list instead of
 * propagating.
 */
package app.util

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import logging.KlarnaLogger as Logger

object CustomTabsUtil {
    /**
     * All Browsers that support Custom Tabs
     */
    @JvmStatic
    fun getCustomTabsPackages(context: Context): ArrayList<ResolveInfo>? {
        // Null from getBrowsers passes through as null. An empty browser list gives an empty
        // result.
        val browsers = BrowserUtil.getBrowsers(context)
        return browsers?.let {
            val customTabsPackages = ArrayList<ResolveInfo>()
            for (info in browsers) {
                val pm = context.packageManager
                val packageName = info.activityInfo.packageName
                try {
                    // Check if package has Custom Tabs support
                    val intent = Intent()
                    intent.action = "android.support.customtabs.action.CustomTabsService"
                    intent.setPackage(packageName)
                    // A package counts only if the Custom Tabs service action resolves to a
                    // service inside it. A failing check for one package is logged and skipped, so
                    // the other packages are still examined.
                    if (pm.resolveService(intent, 0) != null) {
                        customTabsPackages.add(info)
                    }
                } catch (error: Throwable) {
                    Logger.logError(
                        BrowserUtil, "BrowserUtil: Failed to check if package $packageName supports custom tabs. Error: ${error.message}"
                    )
                }
            }
            customTabsPackages
        }
    }

    /**
     * Check if intent has specialized handlers
     *
     * @param context used to resolve the handlers
     * @param intent  intent triggered
     * @return true if has specialized handlers
     */
    fun hasSpecializedHandlers(context: Context, intent: Intent): Boolean {
        // Any exception from the query is logged and reported as false.
        try {
            val handlers =
                context.packageManager.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER)
            if (handlers.isNotEmpty()) {
                for (resolveInfo in handlers) {
                    val filter = resolveInfo.filter ?: continue
                    // A handler counts only when its filter names at least one authority and at
                    // least one path. Filters lacking either are skipped as generic.
                    if (filter.countDataAuthorities() == 0 || filter.countDataPaths() == 0) continue

                    if (resolveInfo.activityInfo == null) continue
                    // Returns on the first qualifying handler; no handlers, or none qualifying,
                    // gives false.
                    return true
                }
            }
            return false
        } catch (error: Throwable) {
            Logger.logError(this, "Runtime exception while getting specialized handlers")
            return false
        }
    }

    /**
     * Checks whether the intent resolves to the browser package chosen for Custom Tabs.
     */
    @Suppress("NAME_SHADOWING", "DEPRECATION", "NestedLambdaShadowedImplicitParameter")
    fun matchesCustomTabPackage(context: Context, intent: Intent): Boolean {
        // This is the package the intent under test would open in; null if nothing resolves it.
        val desiredBrowserPackageName = intent.resolveActivity(context.packageManager)?.packageName
        var browserPackageName: String? = null
        try {
            val url = "https://www.klarna.com"
            val pm = context.packageManager
            // Resolves the system's default handler for a fixed https URL to find the default
            // browser package.
            val browserIntent =
                Intent().setAction(Intent.ACTION_VIEW).addCategory(Intent.CATEGORY_BROWSABLE)
                    .setData(Uri.parse(url))
            val info = pm.resolveActivity(browserIntent, 0)
            if (info != null) browserPackageName = info.activityInfo.packageName
            val customTabPackages = getCustomTabsPackages(context)
            val packages = customTabPackages?.map { it.activityInfo.packageName } ?: emptyList()
            if (packages.isNotEmpty()) {
                // Example: Custom Tabs packages [A, B] with default browser B and no specialized
                // handlers picks B. With default browser C, which is not in the list, the result
                // is null.
                browserPackageName = if (packages.size == 1) {
                    // If only 1 browser has CustomTabs support, use that.
                    packages[0]
                } else {
                    // If there are multiple options, we need to check if we should use custom tabs
                    if (!browserPackageName.isNullOrEmpty() && !hasSpecializedHandlers(
                            context, browserIntent
                        ) && packages.contains(browserPackageName)
                    ) {
                        // The default browser is used only when it supports Custom Tabs and no
                        // specialized handler claims the probe URL.
                        browserPackageName
                    } else if (browserPackageName == "android") {
                        // The default browser is set to 'ask every time'; the package is kept as resolved.
                        browserPackageName
                    } else {
                        null
                    }
                }
            } else {
                // With no Custom Tabs packages at all, nothing can match.
                browserPackageName = null
            }
        } catch (error: Throwable) {
            Logger.logError(
                this, "Failed to get custom tab package name, exception: ${error.message}"
            )
            browserPackageName = null
        }
        // True only when a package was chosen and the intent resolves to that same package. Any
        // null along the way gives false.
        return (browserPackageName != null && browserPackageName.isNotEmpty()) && desiredBrowserPackageName == browserPackageName
    }

    fun hasCustomTabPackages(context: Context): Boolean {
        return try {
            // Null or empty lists and any thrown error all give false.
            getCustomTabsPackages(context)?.isNotEmpty() ?: false
        } catch (error: Throwable) {
            Logger.logError(
                this, "CustomTabsUtil: Failed to resolve custom tab packages. Error: ${error.message}"
            )
            false
        }
    }
}
