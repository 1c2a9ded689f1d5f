/*
 * Exposes an ApiFeatureHandler's features as listeners, forwards notifications to it, and
 * delegates Dispatcher calls to the given dispatcher.
 */
package app.messaging

import apifeature.ApiFeature
import apifeature.ApiFeatureHandler
import apifeature.ListenerSource
import dispatch.Dispatcher
import dispatch.MessageDispatcher
import messaging.WebViewMessage
import router.NativeMessageRouter

class MessageHub(private val store: ApiFeatureHandler, private val dispatcher: MessageDispatcher) : MessageHubContract, ListenerSource, Dispatcher by dispatcher {


    /**
     * The first hub constructed becomes the shared instance; later ones never replace it.
     */
    init {
        if (instance == null) {
            instance = this
        }

    }

    override val listeners: Collection<ApiFeature>
        get() = store.features

    override fun notifyListeners(message: WebViewMessage, router: NativeMessageRouter) {
        store.notifyListeners(message, router)
    }

    companion object {
        var instance: MessageHub? = null

    }
}
