package reactive

import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Receives the result of a Single through onSuccess and onError only.
 */
interface ResultCallback<T : Any> : SingleObserver<T> {
    override fun onSubscribe(d: Disposable) {}
}
