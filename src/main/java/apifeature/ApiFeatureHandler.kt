/*
 * Answers a feature query from a web view message by replying with a fixed list of API features.
 * notifyListeners takes the sender and messageId from the incoming message and encodes the list to
 * a JSON string with the lenient configuration. It then sends a getApiFeaturesResponse message
 * back through the router, addressed to that sender and carrying the same messageId. Any exception
 * thrown while encoding or sending is caught, logged, and reported as an analytics event.
 * getListeners exposes the same list that the response serializes.
 */
package apifeature

import analytics.builder.AnalyticsEvent
import app.device.JsonConfigs
import app.device.ReferenceDelegate
import app.image.ContainerFactory as SessionContext
import logging.KlarnaLogger as Logger
import app.image.ContainerFactory as AnalyticsLoggerDelegate
import router.NativeMessageRouter
import messaging.WebViewMessage
import kotlinx.serialization.builtins.ListSerializer

/**
 * Internal ApiFeatureHandler class.
 *
 * @property sessionContext, object containing state information about the current session
 *
 * @suppress
 */
internal class ApiFeatureHandler(sessionContext: SessionContext) : ListenerSource {
    /**
     * Obtained through ReferenceDelegate from the session context; it is nullable, so failures are
     * only logged, not reported to analytics, whenever it yields null.
     */
    private val analyticsLoggerDelegate: AnalyticsLoggerDelegate? by ReferenceDelegate(sessionContext)
    /**
     * Holds one entry: internal-browser at version 2, enabled.
     */
    private val features: List<ApiFeature> = arrayListOf(
        ApiFeature(
            name = "internal-browser",
            version = 2,
            enabled = true,
        ),
    )

    /**
     * @suppress
     */
    override fun getListeners(): Collection<ApiFeature> = features

    /**
     * @suppress
     */
    override fun notifyListeners(message: WebViewMessage, router: NativeMessageRouter) {
        runCatching {
            val source = message.sender
            // Copied into the reply unchanged, so the reply carries the same id as the request it
            // answers.
            val messageId = message.messageId
            val serializedFeatures =
                JsonConfigs.lenientJson.encodeToString(ListSerializer(ApiFeature.serializer()), features)

            // Send response message back through the router
            router.sendToController(
                WebViewMessage(
                    action = "getApiFeaturesResponse",
                    sender = "Native",
                    receiver = source,
                    messageId = messageId,
                    params = mapOf("features" to serializedFeatures),
                ),
            )
        }.onFailure {
            // The exception's own message is embedded in braces; this same text goes to both the
            // logger and the analytics event.
            val errorDescription = "Failed to send getApiFeaturesResponse message, exception: {${it.message}}"
            Logger.log(this, errorDescription)
            analyticsLoggerDelegate?.handle(
                AnalyticsEvent.create("failedToRespondToGetApiFeatures", errorDescription),
            )
        }
    }
}
