/*
 * Stores the callback argument, cast to Activity, in the shared reference, then counts down the
 * latch so a waiting thread can read it.
 */
package activity

import android.app.Activity
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

class ActivityCapture(val activityRef: Ref.ObjectRef<Activity?>, val latch: CountDownLatch) :
    (Any?) -> Any? {
    override fun invoke(it: Any?): Any? {
        // A null or non-Activity argument makes this cast throw, so the latch is never counted
        // down.
        activityRef.element = it as Activity
        latch.countDown()
        return Unit
    }
}
