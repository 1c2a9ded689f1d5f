// Stand-in for the marketing SDK's (Emarsys, not served) logger of its own failures: events go to the log and
// are kept in `events`, where a run reads them.
package app.tracking

import android.util.Log
import java.util.concurrent.CopyOnWriteArrayList

class EventTracker {
    companion object {
        @JvmField
        val events: MutableList<Any> = CopyOnWriteArrayList()

        fun track(event: Any) {
            events += event
            Log.w("Emarsys", event.toString())
        }
    }
}
