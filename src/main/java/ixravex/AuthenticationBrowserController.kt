/*
 * Supplies the authentication browser message handler and the event helpers it calls. getResult
 * builds a new AuthenticationBrowserActionMessenger around this controller and the environment's
 * session context. The messenger calls back into sendBrowserEvent and sendAnalyticsEvent, which
 * attach a payload from createBrowserInfo and track it only when a session context exists.
 * RedirectCallback bundles the url, redirect URL and response lambda handed to the custom tabs
 * contract.
 */
package ixravex

import android.net.Uri
import app.browser.CustomTabsCallback
import app.logging2.EventLogMapper
import app.payload.AuthenticationBrowserPayload
import app.result.ResultProvider
import app.util.CustomTabsUtil
import app.util.RedirectIntentValidator
import analytics.builder.AnalyticsEvent
import analytics2.BridgeEvent
import action.ActionMessageHandler
import logging.KlarnaLogger as Logger
import com.klarna.mobile.sdk.activity.KlarnaAuthenticationRedirectReceiverActivity
import com.klarna.mobile.sdk.api.KlarnaMobileSDKCommon
import app.image.ContainerFactory

/**
 * Handles authentication browser environment and analytics.
 */
internal class AuthenticationBrowserController(val environment: ContainerFactory) : ResultProvider {

    /**
     * Used only when config supplies no whitelist; both patterns require https and accept the
     * named domains, any subdomains, and an optional path or query.
     */
    val allowedUrlPatterns = listOf(
        "^https://(([a-zA-Z0-9-]+\\.)+)?klarna\\.(net|com)((\\/|\\?).*)?\$",
        "^https://(([a-zA-Z0-9-]+\\.)+)?klarnacdn\\.net((\\/|\\?).*)?\$"
    )

    override fun getResult(): ActionMessageHandler {
        val sessionContext = environment.sessionContext
        // A fresh messenger per call; the session context serves both the holder and the
        // messenger's analytics delegate.
        return AuthenticationBrowserActionMessenger(AuthenticationBrowserControllerHolder(this, sessionContext), sessionContext)
    }

    fun sendAnalyticsEvent(name: String, message: String, url: String, redirectUrl: String?) {
        // The message is logged locally as well as sent in the event.
        Logger.log(this, message)
        val event = AnalyticsEvent.create(name, message)
            .apply { addPayload(createBrowserInfo(url, redirectUrl)) }
        environment.sessionContext?.trackEvent(event)
    }

    fun sendBrowserEvent(event: BridgeEvent, url: String, redirectUrl: String?) {
        val builder = EventLogMapper.toLogEntry(event)
        builder.addPayload(createBrowserInfo(url, redirectUrl))
        environment.sessionContext?.trackEvent(builder)
    }

    inner class RedirectCallback(
        val url: String,
        val redirectUrl: String?,
        val responseCallback: ResponseLambda
    ) : CustomTabsCallback {
        val authenticationBrowserController: AuthenticationBrowserController get() = this@AuthenticationBrowserController
    }
}

private fun createBrowserInfo(url: String, redirectUri: String?): AuthenticationBrowserPayload {
    val app = KlarnaMobileSDKCommon.application
    // True only when an Application exists, a custom-tabs browser is installed and the redirect
    // URL resolves to the exported receiver activity; any exception counts as false.
    val hasReceiver = if (app != null && CustomTabsUtil.hasCustomTabPackages(app)) {
        try {
            val redirectUrl = Uri.parse(RedirectIntentValidator.getRedirectUrl())
            RedirectIntentValidator.hasExportedActivity(
                app,
                redirectUrl,
                KlarnaAuthenticationRedirectReceiverActivity::class.java.name
            )
        } catch (e: Throwable) {
            false
        }
    } else {
        false
    }

    return AuthenticationBrowserPayload(
        url,
        redirectUri,
        hasReceiver,
    )
}
