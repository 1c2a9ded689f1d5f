// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers (app/integration/SdkComponents makes it from the container as a result provider;
// app/telvivel/SandboxBrowserActionMessenger calls it): the sandboxed internal browser's controller. Its
// messenger answers showSandboxedInternalBrowser and opens the URL through the container's custom
// tabs contract; failures are reported as analytics events with the URL.
package telvivel

import action.ActionMessageHandler
import analytics.builder.AnalyticsEvent
import app.device.ReferenceDelegate
import app.image.ContainerFactory
import app.result.ResultProvider
import app.telvivel.ActionContext
import app.telvivel.SandboxBrowserActionMessenger
import logging.KlarnaLogger
import payloads.UrlPayload

class SandboxBrowserController(container: ContainerFactory) : ResultProvider {
    val parentComponent: ContainerFactory? by ReferenceDelegate(container)

    /** Each call builds a new messenger; the container's session context is its analytics logger. */
    override fun getResult(): ActionMessageHandler {
        val sessionContext = parentComponent?.sessionContext
        return SandboxBrowserActionMessenger(ActionContext(this, sessionContext), sessionContext)
    }

    fun logFailure(name: String, message: String, url: String) {
        parentComponent?.sessionContext?.trackEvent(AnalyticsEvent.create(name, message).apply { addPayload(UrlPayload(url)) })
    }

    fun notifyShowFailed(url: String) {
        KlarnaLogger.logError(this, "Failed to show the sandboxed internal browser for $url")
    }
}
