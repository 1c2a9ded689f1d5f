/*
 * Keeps the upstream Disposable in its own atomic reference: onSubscribe sets it once, and
 * onComplete or onError runs its callback and then marks the reference DISPOSED. Non-fatal
 * exceptions from the callbacks go to RxJavaPlugins.onError instead of reaching the caller, and
 * isDisposed just compares the reference with DISPOSED.
 */
package reactive.observer;

import static io.reactivex.rxjava3.internal.disposables.DisposableHelper.DISPOSED;

import io.reactivex.rxjava3.exceptions.Exceptions;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.rxjava3.functions.Action;

import io.reactivex.rxjava3.functions.Consumer;

import io.reactivex.rxjava3.core.CompletableObserver;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

import io.reactivex.rxjava3.internal.functions.Functions;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

/**
 * Subscribes to the source Completable, runs the action when it completes normally
 * and passes an error to the error consumer.
 */
public final class CallbackCompletableObserver extends AtomicReference<Disposable> implements CompletableObserver, Disposable {
    public final Consumer<? super Throwable> errorConsumer;
    public final Action action;

    public CallbackCompletableObserver(Action action) {
        // Errors always go to the global error handler; no other error consumer can be set.
        errorConsumer = Functions.ERROR_CONSUMER;
        this.action = action;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // If a Disposable is already held, setOnce disposes the new one instead of replacing it.
        DisposableHelper.setOnce(this, d);
    }

    @Override
    public void onComplete() {
        try {
            action.run();
        } catch (Throwable ex) {
            // Fatal errors such as VirtualMachineError are rethrown here; all others go to the
            // global handler.
            Exceptions.throwIfFatal(ex);
            RxJavaPlugins.onError(ex);
        }

        // DISPOSED is set only after the action, so isDisposed is still false while the action
        // runs; lazySet does not publish the write to other threads at once.
        lazySet(DISPOSED);
    }

    @Override
    public void onError(Throwable error) {
        try {
            errorConsumer.accept(error);
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            RxJavaPlugins.onError(ex);
        }

        // Same order as onComplete: the error consumer runs before the reference is marked
        // DISPOSED.
        lazySet(DISPOSED);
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
