package reactive.observer;

import static reactive.internal.DisposableSupport.DISPOSED;

import io.reactivex.rxjava3.exceptions.Exceptions;

import java.util.concurrent.atomic.AtomicReference;

import reactive.actions.Action;

import reactive.actions.ErrorConsumer;

import reactive.core.CompletableObserver;

import reactive.disposables.Disposable;

import reactive.internal.DisposableSupport;

import reactive.plugins.ErrorHandler;

/**
 * Subscribes to the source Completable, runs the action when it completes normally
 * and passes an error to the error consumer.
 */
public final class CallbackCompletableObserver extends AtomicReference<Disposable> implements CompletableObserver, Disposable {
    public final ErrorConsumer errorConsumer;
    public final Action action;

    public CallbackCompletableObserver(Action action) {
        // Errors always go to ErrorConsumer.EMPTY; no other error consumer can be set.
        errorConsumer = ErrorConsumer.EMPTY;
        this.action = action;
    }

    @Override
    public void onSubscribe(Disposable d) {
        DisposableSupport.setOnce(this, d);
    }

    @Override
    public void onComplete() {
        try {
            action.run();
        } catch (Throwable ex) {
            // Fatal throwables propagate; others go to the global handler because completion
            // cannot be reported again.
            Exceptions.throwIfFatal(ex);
            ErrorHandler.onUnhandledError(ex);
        }

        // Disposed state is set only after the action has returned or thrown.
        lazySet(DISPOSED);
    }

    @Override
    public void onError(Throwable error) {
        try {
            errorConsumer.accept(error);
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            ErrorHandler.onUnhandledError(ex);
        }

        // Likewise set only after the error consumer has returned or thrown.
        lazySet(DISPOSED);
    }

    @Override
    public void dispose() {
        DisposableSupport.dispose(this);
    }
}
