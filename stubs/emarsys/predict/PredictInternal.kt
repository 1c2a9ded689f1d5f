// Stand-in for the marketing SDK's (Emarsys, not served) tracker: the members the app calls. The sending
// tracker hands the client state (push token) to the SDK's server; the logging one only logs the call.
package predict

import android.util.Log

interface PredictInternal {
    fun track()

    fun sendToken(token: String)
}

class DefaultPredictInternal(private val client: MarketingClient) : PredictInternal {
    @Volatile
    var pushToken: String? = null

    override fun track() {
        client.send("/client/track", mapOf("pushToken" to pushToken))
    }

    override fun sendToken(token: String) {
        pushToken = token
        client.send("/client/push-token", mapOf("pushToken" to token))
    }
}

class LoggingPredictInternal : PredictInternal {
    override fun track() {
        Log.d("Emarsys", "track")
    }

    override fun sendToken(token: String) {
        Log.d("Emarsys", "sendToken")
    }
}
