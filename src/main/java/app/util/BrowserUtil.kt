/*
 * Finds installed activities that act as general web browsers. getBrowsers queries the package
 * manager with the intent from createBrowsableIntent and keeps only entries that isHttpBrowser
 * accepts. Failures are logged, not thrown, and null and an empty list mark different failure
 * points.
 */
package app.util

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import logging.KlarnaLogger as Logger

object BrowserUtil {

    //
    // Browsers
    //
    @JvmStatic
    fun createBrowsableIntent() =
        Intent().setAction(Intent.ACTION_VIEW)
            .addCategory(Intent.CATEGORY_BROWSABLE)
            .setData(Uri.fromParts("http", "", null))

    /**
     * Check if we have a Browser with support for VIEW ACTION + Browsable category + HTTP & HTTPS schemes
     *
     * @param info resolved packages
     * @return true if has browser support, false otherwise
     */
    @JvmStatic
    fun isHttpBrowser(info: ResolveInfo): Boolean {
        // Stays false unless every check below passes, so a null filter or a missing action or
        // category gives false.
        var support = false
        @Suppress("DEPRECATION") val filter = info.filter
        // A null authorities iterator means the filter is not tied to any host, so host-specific
        // handlers are rejected.
        if (filter != null && filter.hasAction(Intent.ACTION_VIEW) && filter.hasCategory(Intent.CATEGORY_BROWSABLE) && filter.schemesIterator() != null && filter.authoritiesIterator() == null) {
            val iter = info.filter.schemesIterator()
            var hasHttp = false
            var hasHttps = false
            while (iter.hasNext()) {
                val scheme = iter.next()
                hasHttp = hasHttp || scheme == "http"
                hasHttps = hasHttps || scheme == "https"
                // Stops once both schemes are seen: schemes [http, https] give true, while [https]
                // alone gives false.
                if (hasHttp && hasHttps) break
            }
            support = hasHttp && hasHttps
        }
        return support
    }

    @Suppress("NAME_SHADOWING", "DEPRECATION")
    fun getBrowsers(context: Context): List<ResolveInfo>? {
        // A failure outside the query, such as reading packageManager, yields null. A failure in
        // the query itself yields an empty list.
        return try {
            val pm = context.packageManager
            try {
                // GET_RESOLVED_FILTER makes ResolveInfo.filter available, and isHttpBrowser
                // depends on it.
                val resolvedActivityList =
                    pm.queryIntentActivities(createBrowsableIntent(), PackageManager.MATCH_ALL or PackageManager.GET_RESOLVED_FILTER)
                val filtered: MutableList<ResolveInfo> = ArrayList()
                for (info in resolvedActivityList) {
                    if (isHttpBrowser(info)) filtered.add(info)
                }
                filtered
            } catch (error: Throwable) {
                Logger.logError(
                    this, "BrowserUtil: Failed to resolve browser packages. Error: ${error.message}"
                )
                emptyList()
            }
        } catch (error: Throwable) {
            Logger.logError(
                this, "BrowserUtil: Failed to get all browsers. Error: ${error.message}"
            )
            null
        }
    }
}
