/*
 * Checks the RxJava error handler installed at the app's start by calling RxJavaPlugins.onError
 * directly and collecting what reaches the current thread's uncaught exception handler.
 */
package app.support

import io.reactivex.rxjava3.plugins.RxJavaPlugins
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException

/** RxJava errors that no subscriber takes any more go, from the app's start, to the app's handler. */
@RunWith(RobolectricTestRunner::class)
class RxErrorHandlerTest {
    @Test
    fun networkErrorsAreDroppedAndBugsReachTheThreadsHandler() {
        val thread = Thread.currentThread()
        val previous = thread.uncaughtExceptionHandler
        val uncaught = ArrayList<Throwable>()
        // Swapped only for this test and restored in finally, so a failing assertion does not
        // leave it in place.
        thread.uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { _, e -> uncaught.add(e) }
        try {
            RxJavaPlugins.onError(IOException("connection reset"))
            // The IOException ends in the app's handler; nothing reaches the thread's handler.
            assertTrue(uncaught.isEmpty())

            val bug = IllegalStateException("operator bug")
            RxJavaPlugins.onError(bug)
            assertEquals(listOf<Throwable>(bug), uncaught)
        } finally {
            thread.uncaughtExceptionHandler = previous
        }
    }
}
