// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers (called members only): a wrapper's hook into its page. The page posts its
// messages to the JavaScript interface; each is read as a message of the queue and posted to the
// message queue controller from the wrapper; a handshake first registers the wrapper as the
// receiver for the component that sent it. Messages to the page are posted into it as JSON
// (window.postMessage).
package bridge

import android.webkit.JavascriptInterface
import analytics.builder.AnalyticsEvent
import app.device.JsonConfigs
import app.device.ReferenceDelegate
import app.image.ContainerFactory
import app.util.evaluateScript
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import logging.logError
import messaging.WebViewMessage
import kotlin.coroutines.CoroutineContext

internal class WebViewHolder(
    dependencyContainer: ContainerFactory?,
    @JvmField val wrapper: WebViewWrapper,
) : CoroutineScope {
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Main

    val dependencyContainer: ContainerFactory? by ReferenceDelegate(dependencyContainer)

    val nativeHookMessageHandler = NativeHookMessageHandler()

    inner class NativeHookMessageHandler : MessageListener {
        /** A message from the page. */
        @JavascriptInterface
        override fun postMessage(message: String) {
            val parsed = try {
                JsonConfigs.lenientJson.decodeFromString(WebViewMessage.serializer(), message)
            } catch (e: Throwable) {
                val error = "Failed to parse message from the web view: ${e.message}"
                logError(error)
                dependencyContainer?.sessionContext?.track(
                    AnalyticsEvent.create("failedToParseWebViewMessage", error).apply { setWrapper(wrapper) }
                )
                return
            }
            parsed.wrapper = wrapper
            // A component of the page announces itself with its handshake: the wrapper becomes
            // the receiver of the messages to it (once: a second queue would get each message again).
            if (parsed.action == "handshake" && wrapper.bridgeInfo.receivers.none { it.target == wrapper && it.componentName == parsed.sender }) {
                wrapper.bridgeInfo.addReceiver(wrapper, parsed.sender)
            }
            wrapper.bridgeInfo.postMessage(parsed, wrapper)
        }

        /** A message to the page. */
        fun postMessage(message: WebViewMessage) {
            val json = JsonConfigs.lenientJson.encodeToString(WebViewMessage.serializer(), message)
            wrapper.getWebView()?.evaluateScript("window.postMessage($json, '*');")
        }
    }
}
