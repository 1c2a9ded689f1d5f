/*
 * Bridges a coroutine's result to an Rx Single through the completion and cancellation callbacks
 * of AbstractCoroutine; the T : Any bound keeps null from reaching onSuccess.
 */
package shop.flow

import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.InternalCoroutinesApi
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.cancellation.CancellationException

/**
 * Coroutine whose result goes to a Single's [emitter]: the value as success, a failure as error.
 */
@OptIn(InternalCoroutinesApi::class)
class SingleCoroutine<T : Any>(
    parentContext: CoroutineContext,
    private val emitter: SingleEmitter<T>
) : AbstractCoroutine<T>(parentContext, false, true) {

    override fun onCompleted(value: T) {
        try {
            emitter.onSuccess(value)
        } catch (e: Throwable) {
            // An exception thrown while delivering the value goes to the global RxJava handler
            // rather than back into the coroutine.
            RxJavaPlugins.onError(e)
        }
    }

    override fun onCancelled(cause: Throwable, handled: Boolean) {
        if (!emitter.tryOnError(cause) && cause !is CancellationException) {
            RxJavaPlugins.onError(cause)
        }
    }
}
