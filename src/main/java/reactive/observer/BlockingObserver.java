package reactive.observer;

import java.util.concurrent.CountDownLatch;

import io.reactivex.rxjava3.core.Observer;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * A blocking observer that awaits signals via a latch and makes them available via fields.
 * Only the first value is kept; receiving it disposes the upstream.
 * @param <T> the value type
 */
public final class BlockingObserver<T>
        extends CountDownLatch
        implements Observer<T>, Disposable {
    /**
     * The count is how many signals await() needs; with 1, the first value or terminal signal
     * releases waiters.
     */
    public BlockingObserver(int i) {
        super(i);
    }

    public Object value;
    public Throwable error;
    public volatile boolean disposed;
    public Disposable upstream;

    @Override
    public void onSubscribe(Disposable d) {
        upstream = d;
        // dispose() may run before subscription; a late upstream is then cancelled at once.
        if (disposed) {
            d.dispose();
        }
    }

    @Override
    public void onNext(T zero) {
        if (value == null) {
            value = zero;
            upstream.dispose();
            countDown();
        }
    }

    @Override
    public void onError(Throwable e) {
        // An error after a value is dropped, so a waiter never sees both.
        if (value == null) {
            error = e;
        }
        countDown();
    }

    @Override
    public void onComplete() {
        // Completing without a value leaves both value and error null.
        countDown();
    }

    @Override
    public void dispose() {
        disposed = true;
        Disposable u = upstream;
        if (u != null) {
            u.dispose();
        }
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
