package reactive.observer;

import static io.reactivex.rxjava3.internal.disposables.DisposableHelper.DISPOSED;

import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.exceptions.Exceptions;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.rxjava3.core.Observer;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.functions.Action;

import io.reactivex.rxjava3.functions.Consumer;

import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import io.reactivex.rxjava3.internal.functions.Functions;

/**
 * Observer that passes each value, the error and the completion to the given callbacks.
 * <p>
 * An exception thrown by the value consumer disposes the upstream and is passed to
 * {@link #onError(Throwable)}. An exception thrown by the error consumer is routed to
 * {@link RxJavaPlugins#onError(Throwable)} wrapped into a {@link CompositeException};
 * an error received after disposal is routed there unwrapped.
 * @param <T> the value type of onNext
 */
public final class CallbackMaybeObserver<T>
extends AtomicReference<Disposable>
implements Observer<T>, Disposable {

    public final Consumer<? super T> onSuccessConsumer;
    public final Consumer<? super Throwable> onErrorConsumer;
    public final Action onCompleteAction;

    public final Consumer<? super Disposable> onSubscribeCallback;

    /**
     * Constructs a consumer.
     *
     * @param onSuccessConsumer the value consumer function
     * @param onErrorConsumer the error consumer function
     * @param onCompleteAction the complete function
     */
    public CallbackMaybeObserver(Consumer<? super T> onSuccessConsumer, Consumer<? super Throwable> onErrorConsumer, Action onCompleteAction) {
        this.onSuccessConsumer = onSuccessConsumer;
        this.onErrorConsumer = onErrorConsumer;
        this.onCompleteAction = onCompleteAction;
        this.onSubscribeCallback = Functions.emptyConsumer();
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Only the first subscription runs the check below; setOnce handles any later Disposable.
        if (DisposableHelper.setOnce(this, d)) {
            try {
                // null check of the subscribe callback
                onSubscribeCallback.getClass();
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // The upstream is cancelled first; onError still runs the error consumer because
                // this observer is not yet disposed.
                d.dispose();
                onError(ex);
            }
        }
    }

    @Override
    public boolean isDisposed() {
        return get() == DISPOSED;
    }

    @Override
    public void onNext(T value) {
        // Values after disposal or termination are dropped without notice.
        if (!isDisposed()) {
            try {
                onSuccessConsumer.accept(value);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                get().dispose();
                onError(ex);
            }
        }
    }

    @Override
    public void onError(Throwable error) {
        // A late error cannot be delivered, so it is reported globally instead of lost; a late
        // completion is ignored.
        if (isDisposed()) {
            RxJavaPlugins.onError(error);
            return;
        }
        // Set before the consumer runs, so a re-entrant onError from it goes to the global
        // handler.
        lazySet(DISPOSED);
        try {
            onErrorConsumer.accept(error);
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            RxJavaPlugins.onError(new CompositeException(error, ex));
        }
    }

    @Override
    public void onComplete() {
        if (isDisposed()) {
            return;
        }
        // Set before the action, so a re-entrant onComplete from it returns at once.
        lazySet(DISPOSED);
        try {
            onCompleteAction.run();
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            RxJavaPlugins.onError(ex);
        }
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }
}
