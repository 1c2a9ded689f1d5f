/*
 * Takes an event type and JSON payload and posts them as an EventRunnable to the UI handler, so
 * handling leaves the calling thread.
 */
package app.di

import io.Function2
import org.json.JSONObject
import task.EventRunnable

class JsonHandler(
    val container: AppContainer
) : Function2<String, JSONObject, Unit> {
    override operator fun invoke(type: String, payload: JSONObject) {
        container.concurrentHandlerHolder.uiHandler.post(
            EventRunnable(
                payload,
                container,
                type,
                1
            )
        )
    }
}
