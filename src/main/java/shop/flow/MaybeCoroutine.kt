/*
 * Bridges a coroutine's result to an Rx Maybe through the completion and cancellation callbacks of
 * AbstractCoroutine.
 */
package shop.flow

import io.reactivex.rxjava3.core.MaybeEmitter
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.InternalCoroutinesApi
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.cancellation.CancellationException

/**
 * Coroutine whose result goes to a Maybe's [emitter]: a value as success, null as completion, a failure as error.
 */
@OptIn(InternalCoroutinesApi::class)
class MaybeCoroutine<T : Any>(
    parentContext: CoroutineContext,
    private val emitter: MaybeEmitter<T>
) : AbstractCoroutine<T?>(parentContext, false, true) {

    override fun onCompleted(value: T?) {
        try {
            // A null result completes the Maybe empty; for example, a result of 5 goes out as
            // onSuccess(5).
            if (value == null) emitter.onComplete() else emitter.onSuccess(value)
        } catch (e: Throwable) {
            RxJavaPlugins.onError(e)
        }
    }

    override fun onCancelled(cause: Throwable, handled: Boolean) {
        // An undelivered CancellationException is dropped; any other failure the emitter refuses
        // goes to the global RxJava error handler.
        if (!emitter.tryOnError(cause) && cause !is CancellationException) {
            RxJavaPlugins.onError(cause)
        }
    }
}
