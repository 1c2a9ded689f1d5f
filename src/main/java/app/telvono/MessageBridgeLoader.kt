/*
 * Loads the message bridge script as a remote asset, supplying the URL, event labels and storage
 * pieces that RemoteAssetManager needs. A single InputHelper backs the serializer and is also
 * passed to both the fileStorage and cache sources, so all three share it. Construction registers
 * a persisted precondition and then starts a read of the cached value.
 */
package app.telvono

import analytics2.BridgeEvent
import app.config.endpoint.ReflectionUtils
import app.image.ContainerFactory
import app.inputs.Converter
import app.inputs.InputHelper
import app.integration2.NetworkConfig
import app.klarna.sources.ConfigFailure
import app.klarna.sources.MessageBridgeFailure
import app.telvono.base.AssetFile
import app.telvono.base.AssetHolder
import app.telvono.base.BaseAssetManager
import app.telvono.base.Precondition
import app.telvono.base.RemoteAssetManager
import app.telvono.storage.PersistedMessageBridgePrecondition
import app.readerror.MessageBridgeReadError
import app.readerror.ReadErrorBase
import config.model.selectAlternativeUrl

internal class MessageBridgeLoader(container: ContainerFactory) :
    RemoteAssetManager<String>(container) {

    private val status: AssetFile
        get() = AssetFile.MessageBridgeFile.INSTANCE

    private val callbacks = InputHelper(0)

    private val urlSource = MessageBridgeFailure(callbacks)

    private val contentSource = MessageBridgeReadError(callbacks)

    override val serializer: Converter<String>
        get() = callbacks

    override val cache: ReadErrorBase<String>
        get() = contentSource

    override val fileStorage: ConfigFailure<String>
        get() = urlSource

    // Registers the first created precondition as the shared instance, but keeps its own
    private val persistedBridge: PersistedMessageBridgePrecondition =
        synchronized(PersistedMessageBridgePrecondition.Companion) {
            val precondition = PersistedMessageBridgePrecondition(container)
            if (PersistedMessageBridgePrecondition.instance == null) {
                PersistedMessageBridgePrecondition.instance = precondition
            }
            precondition
        }

    // Configured message bridge URL, or the default location when none is configured
    override fun getUrl(): String {
            val configManager = dependencyContainer?.experimentChecker
            if (configManager != null) {
                // The cast is to a nullable type, so a missing provider gives a null alternative
                // rather than an exception.
                val alternative = (dependencyContainer?.networkConfigProvider as NetworkConfig?)?.resourceEndpoint?.alternative
                // Only the asset named sdk-message-bridge counts. If none matches, or its URLs,
                // endpoint or conversion give null, the default below is returned.
                val selectedUrl = configManager.getConfig()?.configuration?.assets
                    ?.firstOrNull { it.name == "sdk-message-bridge" }
                    ?.urls
                    ?.let { it.selectAlternativeUrl(alternative, null, null) }
                val url = selectedUrl?.endpoint?.let { ReflectionUtils.toUrl(it) }?.toString()
                if (url != null) {
                    return url
                }
            }
            return "https://x.cdn.example/mobile-sdk/mobile-js-snippet/v1/app.min.js"
        }
    override val eventType = BridgeEvent.LOADED_PERSISTED_MESSAGE_BRIDGE_SUCCESS
    override val assetName = "failedToLoadPersistedTelvoNo"
    override fun getFetchFailureLabel() = "failedToFetchTelvoNo"
    override fun getSuccessStatus() = BridgeEvent.FETCH_MESSAGE_BRIDGE_SUCCESS
    override fun getUpdateSuccessStatus() = BridgeEvent.UPDATE_MESSAGE_BRIDGE_SUCCESS

    override val assetType: AssetFile
        get() = status

    init {
        // This runs after every property initializer above it, since Kotlin initializes in
        // declaration order, so the object is fully built when it is passed out.
        AssetHolder.CachedValueReader.readCachedValue(this)
    }

    override fun getCachedEntry(): BaseAssetManager<Precondition> {
        // Returns this loader's own precondition, even when a different one was registered first
        // as the shared instance.
        return persistedBridge
    }

    companion object {

        private var cachedInstance: MessageBridgeLoader? = null
    }
}
