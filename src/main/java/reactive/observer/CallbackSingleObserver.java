package reactive.observer;

import static reactive.internal.DisposableSupport.DISPOSED;

import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.exceptions.Exceptions;

import java.util.concurrent.atomic.AtomicReference;

import reactive.core.SingleObserver;

import reactive.disposables.Disposable;

import reactive.functions.Hook;

import reactive.internal.DisposableSupport;

import reactive.plugins.ErrorHandler;

/**
 * Single observer with separate hooks; each terminal signal runs only its matching hook.
 */
public final class CallbackSingleObserver<T> extends AtomicReference<Disposable> implements SingleObserver<T>, Disposable {
    public final Hook<? super T> onSuccessConsumer;
    public final Hook<? super Throwable> onErrorConsumer;

    public CallbackSingleObserver(Hook<? super T> onSuccessConsumer, Hook<? super Throwable> onErrorConsumer) {
        this.onSuccessConsumer = onSuccessConsumer;
        this.onErrorConsumer = onErrorConsumer;
    }

    @Override
    public void onSubscribe(Disposable d) {
        DisposableSupport.setOnce(this, d);
    }

    @Override
    public void onSuccess(T value) {
        // Marked disposed before the consumer runs, so the state is terminal even if it throws.
        lazySet(DISPOSED);
        try {
            onSuccessConsumer.accept(value);
        } catch (Throwable ex) {
            // Fatal throwables propagate; any other goes to the global handler.
            Exceptions.throwIfFatal(ex);
            ErrorHandler.onUnhandledError(ex);
        }
    }

    @Override
    public void onError(Throwable error) {
        lazySet(DISPOSED);
        try {
            onErrorConsumer.accept(error);
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            // Keeps both the received error and the consumer's own failure.
            ErrorHandler.onUnhandledError(new CompositeException(error, ex));
        }
    }

    @Override
    public void dispose() {
        DisposableSupport.dispose(this);
    }
}
