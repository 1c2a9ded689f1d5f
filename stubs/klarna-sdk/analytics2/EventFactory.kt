// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers (called members only): sends the SDK's analytics events to its analytics server
// (the setting sdk.SdkEndpoints.analyticsUrl), one JSON object a request, off the main thread.
// Without the setting, events are only kept in the last-events list.
package analytics2

import analytics.builder.AnalyticsEvent
import app.image.ContainerFactory
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import sdk.SdkEndpoints
import java.util.concurrent.Executors

class EventFactory(container: ContainerFactory?) {
    /** The events dispatched, newest last. */
    val sent = java.util.Collections.synchronizedList(mutableListOf<AnalyticsEvent>())

    fun dispatch(builder: AnalyticsEvent.AnalyticsEventBuilder) {
        val event = builder.build()
        sent.add(event)
        val url = SdkEndpoints.analyticsUrl ?: return
        val body = event.toJson().toString().toRequestBody("application/json".toMediaType())
        executor.execute {
            runCatching { client.newCall(Request.Builder().url(url).post(body).build()).execute().close() }
        }
    }

    private companion object {
        val client = OkHttpClient()
        val executor = Executors.newSingleThreadExecutor { Thread(it, "sdk-analytics").apply { isDaemon = true } }
    }
}
