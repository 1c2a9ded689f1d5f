// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its caller (app/telvivel/SandboxBrowserActionMessenger; the authentication browser's
// ixravex/AuthenticationBrowserControllerHolder is its kin): what the sandboxed internal browser's
// messenger works with, its controller held weakly and the analytics logger of an action context.
package app.telvivel

import analytics2.AnalyticsLoggerDelegate
import app.device.ReferenceDelegate
import telvivel.SandboxBrowserController

class ActionContext(controller: SandboxBrowserController, analyticsLogger: AnalyticsLoggerDelegate?) : action.ActionContext {
    val controller: SandboxBrowserController? by ReferenceDelegate(controller)
    override val controller2: AnalyticsLoggerDelegate? by ReferenceDelegate(analyticsLogger)
    val controllerMissingMessage = "TelviVelHandler is null"

    fun logControllerMissing(controllerName: String, sourceMethod: String) =
        action.ActionContext.reportMissingController(this, controllerName, sourceMethod)
}
