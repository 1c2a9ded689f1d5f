// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers (called members only): what the internal browser's action
// messenger works with.
package internalbrowser

import action.ActionContext
import analytics2.EventListener2
import app.browser.InternalBrowserController

internal class InternalBrowserDependencies(
    internalBrowserController: InternalBrowserController?,
    sessionContext: EventListener2?,
) : ActionContext {
    val controller: InternalBrowserController? = internalBrowserController
    val controllerName = "InternalBrowserController"
    override val controller2: EventListener2? = sessionContext
}
