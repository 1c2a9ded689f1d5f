/*
 * Hook that records a crash-report breadcrumb for each category navigation response, ignoring its
 * contents.
 */
package app.api

import app.prefs.CrashReporting
import navigation.CategoryNavigationResponse
import reactive.Hook

object CategoryNavigationLoggerV : Hook<CategoryNavigationResponse> {

    override fun accept(it: CategoryNavigationResponse) {
        CrashReporting.log("Processing getCategoryNavigation call")
    }
}
