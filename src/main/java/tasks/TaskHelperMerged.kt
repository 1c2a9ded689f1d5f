package tasks

// R8 merged these members into TaskHelper from other libraries whose types are not served
// (kotlinx-coroutines-play-services' Task.await on an ImmediateExecutor no file holds; ML Kit's
// common component factory with its internal zzss). They stand aside here, left out of the build;
// TaskHelper keeps the SDK's own helpers.

import com.google.android.gms.internal.mlkit_common.zzss
import com.google.android.gms.tasks.Task
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory

import common.CommonComponent

import executors.ImmediateExecutor

import java.util.concurrent.CancellationException

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.suspendCancellableCoroutine

class TaskHelperMerged : ComponentFactory<Any> {

    companion object {

        @JvmStatic
        @Suppress("SuspendFunWithCoroutineScopeReceiver")
        suspend inline fun <T> Task<T>.await(): T? {
            // fast path
            if (isComplete) {
                // If the task has already finished, the result is returned without suspending. A
                // failure is checked before cancellation, so a task with an exception rethrows it.
                val e = exception
                return if (e != null) {
                    throw e
                } else if (isCanceled) {
                    throw CancellationException("Task $this was cancelled normally.")
                } else {
                    result
                }
            }

            // The listener runs on ImmediateExecutor, so the caller resumes on the thread that
            // completed the task. A cancelled task cancels the coroutine, and the caller gets a
            // CancellationException.
            return suspendCancellableCoroutine { cont ->
                addOnCompleteListener(ImmediateExecutor) {
                    val e = exception
                    if (e != null) {
                        cont.resumeWithException(e)
                    } else if (isCanceled) {
                        cont.cancel()
                    } else {
                        cont.resume(result)
                    }
                }
            }
        }

    }

    override fun create(container: ComponentContainer): Any {
        // The fetched dependency is not kept; only the lookup is needed here.
        container.get(CommonDependency::class.java)
        zzss.zzb("common")
        return CommonComponent()
    }

}
