/*
 * Works out the base URL for analytics events. A hardcoded default is picked per environment, then
 * resolveUrl swaps it for an alternative endpoint from the remote configuration when one matches
 * the resource endpoint, environment and region. Config and options come through the dependency
 * container, which can be null, so each lookup is null-safe and falls back to the default.
 */
package analytics2

import app.config.endpoint.ReflectionUtils
import app.device.ReferenceDelegate
import app.image.ContainerFactory as ActivityHolder
import logging.KlarnaLogger as Logger
import app.options.Integration
import com.klarna.mobile.sdk.api.KlarnaEnvironment
import com.klarna.mobile.sdk.api.KlarnaMobileSDKCommon
import com.klarna.mobile.sdk.api.KlarnaRegion
import com.klarna.mobile.sdk.api.KlarnaResourceEndpoint
import config.model.AlternativeUrl
import config.model.selectAlternativeUrl
import java.util.ArrayList

class EventUrlProvider(container: ActivityHolder) {
    private var dependencyContainer: ActivityHolder? by ReferenceDelegate(container)

    fun getBaseUrl(): String {
        return try {
            // Any missing step (no container, no config, no analytics entry with this name) yields
            // null, which resolveUrl treats as having no alternatives.
            val alternativeUrls = dependencyContainer
                ?.experimentEligibilityChecker
                ?.getConfig()
                ?.configuration
                ?.analytics
                ?.find { it.name == "klarna-evt-v1" }
                ?.urls
            val integrationInfo = dependencyContainer?.options?.integration
            // Only the Sdk integration follows the default environment; any other integration gets
            // the production URL.
            if (integrationInfo == Integration.Sdk) {
                // STAGING and PLAYGROUND get their own defaults; every other value, PRODUCTION
                // included, uses production.
                when (KlarnaEnvironment.getDefault()) {
                    KlarnaEnvironment.STAGING -> {
                        "https://frontend-event-router-eu.staging.c2c.klarna.net/v1/in-app/inappsdk-android-v2.10.0"
                            .resolveUrl(KlarnaEnvironment.STAGING, alternativeUrls)
                    }
                    KlarnaEnvironment.PLAYGROUND -> {
                        "https://eu.playground.klarnaevt.com/v1/in-app/inappsdk-android-v2.10.0"
                            .resolveUrl(KlarnaEnvironment.PLAYGROUND, alternativeUrls)
                    }
                    else -> {
                        "https://eu.klarnaevt.com/v1/in-app/inappsdk-android-v2.10.0"
                            .resolveUrl(KlarnaEnvironment.PRODUCTION, alternativeUrls)
                    }
                }
            } else {
                // The application flags are read but not used.
                val flags = KlarnaMobileSDKCommon.getApplication()?.applicationInfo?.flags
                "https://eu.klarnaevt.com/v1/in-app/inappsdk-android-v2.10.0"
                    .resolveUrl(KlarnaEnvironment.PRODUCTION, alternativeUrls)
            }
        } catch (throwable: Throwable) {
            // Any throwable is logged and an empty string is returned, so callers must cope with
            // "".
            Logger.logError(
                this,
                "Failed to get base url, exception: ${throwable.message}"
            )
            ""
        }
    }

    private fun String.resolveUrl(
        environment: KlarnaEnvironment,
        alternativeUrls: ArrayList<AlternativeUrl>?
    ): String {
        // The receiver is the fallback: a null list, no matching alternative, a null endpoint or a
        // null result from ReflectionUtils.toUrl all return it unchanged.
        return (alternativeUrls?.let {
            it.selectAlternativeUrl(
                (dependencyContainer
                    ?.options
                    ?.resourceEndpoint
                    ?: KlarnaResourceEndpoint.getDefault()).alternative,
                environment.getConfigIdentifier(),
                KlarnaRegion.getDefault()
                    .getConfigIdentifier()
            )
        }?.endpoint?.let {
            ReflectionUtils.toUrl(it)?.toString()
        } ?: this)
    }
}
