// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers (called members only): what the internal browser's action
// messenger works with.
package internalbrowser

import action.ActionContext
import analytics2.AnalyticsLoggerDelegate
import app.browser.InternalBrowserController

internal class InternalBrowserDependencies(
    internalBrowserController: InternalBrowserController?,
    sessionContext: AnalyticsLoggerDelegate?,
) : ActionContext {
    val controller: InternalBrowserController? = internalBrowserController
    val controllerName = "InternalBrowserController"
    override val controller2: AnalyticsLoggerDelegate? = sessionContext
}
