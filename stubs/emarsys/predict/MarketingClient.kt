// Stand-in for the marketing SDK's (Emarsys, not served) REST client: posts a JSON body to the SDK's server
// (config.SdkConfig.serviceUrl) on the SDK's core thread. With no server set, nothing is sent.
package predict

import android.util.Log
import com.emarsys.core.handler.ConcurrentHandlerHolder
import com.google.gson.Gson
import config.SdkConfig
import java.net.HttpURLConnection
import java.net.URL

class MarketingClient(private val handlerHolder: ConcurrentHandlerHolder) {
    fun send(path: String, body: Any) {
        val base = SdkConfig.serviceUrl
        if (base.isEmpty()) return
        val json = Gson().toJson(body)
        handlerHolder.coreHandler.post {
            try {
                val connection = URL(base + path).openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use { it.write(json.toByteArray()) }
                connection.responseCode
                connection.disconnect()
            } catch (e: Exception) {
                Log.w("Emarsys", "request to $path failed", e)
            }
        }
    }
}
