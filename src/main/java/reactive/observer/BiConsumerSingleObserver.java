package reactive.observer;

import static io.reactivex.rxjava3.internal.disposables.DisposableHelper.DISPOSED;

import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.exceptions.Exceptions;

import java.util.concurrent.atomic.AtomicReference;

import app.prefs.NavigationResultHandler;

import io.reactivex.rxjava3.core.SingleObserver;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

/**
 * Subscribes to the source Single and consumes its success value or exception by
 * calling the handler with the values.
 * @param <T> the success value type
 */
public final class BiConsumerSingleObserver<T>
        extends AtomicReference<Disposable>
        implements SingleObserver<T>, Disposable {

    public final NavigationResultHandler consumer;

    /**
     * Creates an observer with the given handler.
     * @param onCallback the handler called with the success value or error of this Single
     */
    public BiConsumerSingleObserver(NavigationResultHandler onCallback) {
        this.consumer = onCallback;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // The upstream is stored only through setOnce.
        DisposableHelper.setOnce(this, d);
    }

    @Override
    public void onSuccess(T value) {
        try {
            // Marked disposed before the handler runs, so the terminal state holds even if the
            // handler throws.
            lazySet(DISPOSED);
            // The handler gets (value, null) on success and (null, error) on failure.
            consumer.handleNavigationResponse(value, null);
        } catch (Throwable ex) {
            // Fatal throwables propagate; others go to the global handler, since the signal cannot
            // be reported again.
            Exceptions.throwIfFatal(ex);
            RxJavaPlugins.onError(ex);
        }
    }

    @Override
    public void onError(Throwable error) {
        try {
            lazySet(DISPOSED);
            consumer.handleNavigationResponse(null, error);
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            // Keeps both the received error and the handler's own failure.
            RxJavaPlugins.onError(new CompositeException(error, ex));
        }
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        return get() == DISPOSED;
    }
}
