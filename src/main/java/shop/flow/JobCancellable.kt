package shop.flow

import io.reactivex.rxjava3.functions.Cancellable
import kotlinx.coroutines.Job

/**
 * Cancels the coroutine [job] when the Rx subscription it was set on is disposed.
 */
class JobCancellable(private val job: Job) : Cancellable {
    override fun cancel() {
        job.cancel()
    }
}
