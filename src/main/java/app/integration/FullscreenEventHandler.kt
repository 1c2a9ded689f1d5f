/*
 * Fullscreen message handler that keeps its callback and analytics container behind
 * ReferenceDelegate properties; SdkComponents registers it with the session manager.
 */
package app.integration

import app.image.ContainerFactory as AnalyticsLoggerDelegate
import com.klarna.mobile.sdk.api.hybrid.KlarnaFullscreenEventCallback
import app.delegates.MovingFullscreenDelegate
import app.device.ReferenceDelegate

class FullscreenEventHandler(
    fullscreenCallback: KlarnaFullscreenEventCallback?,
    analyticsLoggerDelegate: AnalyticsLoggerDelegate,
) : MovingFullscreenDelegate() {

    val analyticsLoggerDelegate by ReferenceDelegate(analyticsLoggerDelegate)

    val fullscreenCallback by ReferenceDelegate(fullscreenCallback)

    /**
     * Fixed at construction from the raw constructor argument.
     */
    internal val isCallbackNull: Boolean = fullscreenCallback == null

}
