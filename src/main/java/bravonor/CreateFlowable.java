/*
 * Adapts a ShopResponseRunnable into a Maybe: each subscription makes an Emitter, gives it to the
 * observer as its Disposable, then runs the source with it. The Emitter extends AtomicReference,
 * and DISPOSED held in it means terminated or cancelled. A source that throws is reported through
 * tryOnError, or to RxJavaPlugins.onError once the Emitter is disposed.
 */
package bravonor;

import app.jalrinia.RequestCallback;

import shop.flow.ShopResponseRunnable;

import io.reactivex.rxjava3.exceptions.Exceptions;

import java.util.concurrent.atomic.AtomicReference;

import util.ExceptionHelper;

import reactive.Maybe;
import reactive.MaybeObserver;

import disposable.Disposable;

import plugins.RxJavaPlugins;

import disposal.DisposableHelper;

public final class CreateFlowable<T> extends Maybe<T> {

    public final ShopResponseRunnable source;

    public CreateFlowable(ShopResponseRunnable source) {
        this.source = source;
    }

    @Override
    public final void subscribeActual(MaybeObserver<? super T> observer) {
        Emitter parent = new Emitter<>(observer);
        // onSubscribe runs before the source starts, so the observer can dispose before any signal
        // arrives.
        observer.onSubscribe(parent);

        try {
            this.source.subscribe(parent);
        } catch(Throwable e) {
            Exceptions.throwIfFatal(e);
            // A false result means the emitter was already disposed, so the error goes to the
            // global handler instead of being dropped.
            if(!parent.tryOnError(e)) {
                RxJavaPlugins.onError(e);
            }
        }

    }

    public static final class Emitter<T> extends AtomicReference<Disposable> implements Disposable {
        public final AtomicReference downstream;

        public Emitter(MaybeObserver<? super T> downstream) {
            super();
            this.downstream = new AtomicReference<MaybeObserver<? super T>>(downstream);
        }

        public final boolean tryOnError(Throwable t) {
            if(t == null) {
                t = ExceptionHelper.createNullPointerException("onError called with a null Throwable.");
            }

            // The plain get check and then getAndSet let only the first caller that swaps in
            // DISPOSED deliver onError; later or concurrent calls return false.
            if(this.get() != DisposableHelper.DISPOSED) {
                Disposable previous = (Disposable)this.getAndSet(DisposableHelper.DISPOSED);
                if(previous != DisposableHelper.DISPOSED) {
                    try {
                        ((MaybeObserver) this.downstream.get()).onError(t);
                    } finally {
                        if(previous != null) {
                            previous.dispose();
                        }

                    }

                    return true;
                }
            }

            return false;
        }

        @Override
        public final void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public final String toString() {
            return RequestCallback.concat(Emitter.class.getSimpleName(), "{", super.toString(), "}");
        }
    }
}
