package shop.flow

import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlin.coroutines.cancellation.CancellationException

/**
 * Coroutine body that emits every value of [flow] to [emitter], then completes it or hands it the error.
 */
class FlowCollectBlock(
    private val flow: Flow<Any>,
    private val emitter: ObservableEmitter<Any>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            flow.collect { value -> emitter.onNext(value) }
            emitter.onComplete()
        } catch (e: Throwable) {
            if (e is CancellationException) {
                emitter.onComplete()
            } else if (!emitter.tryOnError(e)) {
                RxJavaPlugins.onError(e)
            }
        }
    }
}
