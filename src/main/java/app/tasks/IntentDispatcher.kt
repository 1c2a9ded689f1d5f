package app.tasks

import android.content.Intent
import com.google.android.gms.tasks.TaskCompletionSource

/**
 * Intents handed to a bound service: each travels as an ActionTask whose task completes once
 * the service has handled it (or it timed out).
 */
class IntentDispatcher {
    class ActionTask(val intent: Intent) {
        val completionSource = TaskCompletionSource<Void?>()
    }
}
