// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its caller (separate/fullscreen/SeparateFullscreenDialog): what the separate fullscreen's message
// handler works with, the controller (the dialog) and the analytics logger, both held weakly.
package app.fullscreen

import action.ActionContext
import analytics2.AnalyticsLoggerDelegate
import app.device.ReferenceDelegate
import separate.fullscreen.SeparateFullscreenDialog

internal class FullscreenDependencies(
    controller: SeparateFullscreenDialog,
    analyticsLogger: AnalyticsLoggerDelegate?,
) : ActionContext {
    val controller: SeparateFullscreenDialog? by ReferenceDelegate(controller)

    override val controller2: AnalyticsLoggerDelegate? by ReferenceDelegate(analyticsLogger)
}
