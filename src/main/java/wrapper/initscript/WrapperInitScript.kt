/*
 * Fetches and persists the wrapper init script as a remote asset. The overrides plug in its
 * serializer, storage, cache, analytics events and failure labels, and the instance registers
 * itself with AssetManagerRegistry on creation. getUrl picks the download address from remote
 * configuration, falling back to a fixed URL.
 */
package wrapper.initscript

import analytics2.BridgeEvent
import app.image.ContainerFactory
import app.config.endpoint.ReflectionUtils
import app.inputs.Converter
import app.inputs.InputHelper
import app.integration2.NetworkConfig
import app.telvono.base.AssetFile
import app.telvono.base.AssetManagerRegistry
import app.telvono.base.BaseAssetManager
import app.telvono.base.Precondition
import app.telvono.base.RemoteAssetManager
import app.precondition.InitScriptPrecondition
import app.readerror.InitScriptReadError
import app.readerror.ReadErrorBase
import app.klarna.sources.ConfigFailure
import app.klarna.sources.InitScriptFailure
import config.model.selectAlternativeUrl

internal class WrapperInitScript(factory: ContainerFactory) :
    RemoteAssetManager<String>(factory) {
    override val assetType = AssetFile.InitScriptFile.INSTANCE
    override val serializer = InputHelper(0)
    override val fileStorage: ConfigFailure<String> = InitScriptFailure(serializer)
    override val cache: ReadErrorBase<String> = InitScriptReadError(serializer)
    override val eventType = BridgeEvent.LOADED_PERSISTED_INIT_SCRIPT_SUCCESS
    /**
     * Built once per instance; the first precondition ever created also becomes
     * InitScriptPrecondition.instance.
     */
    private val cachedEntry: BaseAssetManager<Precondition> = getInitScriptSource(factory)
    override fun getCachedEntry() = cachedEntry
    override fun getUpdateSuccessStatus() = BridgeEvent.UPDATE_INIT_SCRIPT_SUCCESS
    override val assetName = "failedToLoadPersistedInitScript"
    override fun getFetchFailureLabel() = "failedToFetchInitScript"
    override fun getSuccessStatus() = BridgeEvent.FETCH_INIT_SCRIPT_SUCCESS

    companion object {
        @JvmField
        var instance: WrapperInitScript? = null

        // Creates the precondition and keeps the first one created as the shared instance.
        private fun getInitScriptSource(factory: ContainerFactory): InitScriptPrecondition {
            // Locking on holder makes the check and the store atomic, so concurrent constructions
            // can't both set the shared instance; each call still returns a new precondition.
            return synchronized(InitScriptPrecondition.holder) {
                InitScriptPrecondition(factory).also {
                    if (InitScriptPrecondition.instance == null) {
                        InitScriptPrecondition.instance = it
                    }
                }
            }
        }
    }

    /**
     * Runs after the property initializers above, so the registry receives a manager whose fields
     * are already set.
     */
    init {
        AssetManagerRegistry.register(this)
    }

    /**
     * Finds the "sdk-init-script" asset in the experiment checker's config, selects its URL for
     * the network config's chosen alternative and parses the endpoint with ReflectionUtils.toUrl.
     * A null anywhere in that chain, including a missing checker, yields the fixed default.
     */
    override fun getUrl(): String =
        dependencyContainer?.experimentChecker?.let { checker ->
            val container = dependencyContainer
            val networkConfig = container?.networkConfigProvider as NetworkConfig?
            val selectedAlternative = networkConfig?.resourceEndpoint?.alternative

            val alternativeUrl = checker.getConfig()?.configuration?.assets?.find { it.name == "sdk-init-script" }?.urls?.selectAlternativeUrl(selectedAlternative, null, null)
            val endpointPath = alternativeUrl?.endpoint
            val urlStr = endpointPath?.let { endpoint ->
                val parsedUrl = ReflectionUtils.toUrl(endpoint)
                val parsedStr = parsedUrl?.toString()
                parsedStr
            }
            urlStr
        } ?: "https://scripts.example/mobile-sdk/wrapper-init-script/v1/script/WrapperInitScript.js"
}
