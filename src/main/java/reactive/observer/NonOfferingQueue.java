package reactive.observer;

import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.rxjava3.operators.SimpleQueue;

/**
 * Base queue class whose offer operation is not supported.
 *
 * @param <T> the element type
 */
public abstract class NonOfferingQueue<T> extends AtomicInteger implements SimpleQueue<T> {

    /**
     * Final, so subclasses cannot enable offer; every call throws UnsupportedOperationException.
     */
    @Override
    public final boolean offer(T t) {
        throw new UnsupportedOperationException("Should not be called");
    }
}
