// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from its
// callers (wrapper/initscript/WrapperInitScript, config/RemoteConfigService; called members only): the
// registry of the remote asset managers made, each kept once.
package app.telvono.base

object AssetManagerRegistry {
    private val managers = java.util.Collections.newSetFromMap(java.util.WeakHashMap<RemoteAssetManager<*>, Boolean>())

    fun register(manager: RemoteAssetManager<*>) {
        synchronized(managers) { managers.add(manager) }
    }
}
