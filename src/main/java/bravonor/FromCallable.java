/*
 * Wraps a Callable as a Maybe: on subscribe it calls the callable once, emitting a value as
 * success, null as completion, and a thrown error as onError. The Disposable given to the observer
 * only records cancellation; disposing runs an empty action and cannot interrupt a call in
 * progress.
 */
package bravonor;

import io.reactivex.rxjava3.functions.Supplier;

import io.reactivex.rxjava3.exceptions.Exceptions;

import java.util.concurrent.Callable;

import io.reactivex.rxjava3.internal.functions.Functions;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.MaybeObserver;

import io.reactivex.rxjava3.disposables.Disposable;

public final class FromCallable<T> extends Maybe<T> implements Supplier<T> {
    public final Callable<? extends T> callable;

    public FromCallable(Callable<? extends T> callable) {
        this.callable = callable;
    }

    @Override
    public final void subscribeActual(MaybeObserver<? super T> observer) {
        Disposable d = Disposable.fromRunnable(Functions.EMPTY_RUNNABLE);
        observer.onSubscribe(d);
        if(!d.isDisposed()) {
            Object value;
            try {
                value = this.callable.call();
            } catch(Throwable e) {
                Exceptions.throwIfFatal(e);
                // If disposed while the call ran, the error can no longer reach the observer and
                // goes to the global RxJavaPlugins handler.
                if(!d.isDisposed()) {
                    observer.onError(e);
                } else {
                    RxJavaPlugins.onError(e);
                }

                return;
            }

            if(!d.isDisposed()) {
                if(value == null) {
                    observer.onComplete();
                } else {
                    observer.onSuccess((T) value);
                }
            }
        }

    }

    /**
     * Runs the callable directly, without any of the dispose checks.
     */
    @Override
    public final T get() throws Exception {
        return this.callable.call();
    }
}
