package reactive.observer;

import java.util.concurrent.atomic.AtomicInteger;

import reactive.queue.OfferableQueue;

/**
 * Base queue class whose offer operation is not supported.
 *
 * @param <T> the element type
 */
public abstract class NonOfferingQueue<T> extends AtomicInteger implements OfferableQueue<T> {

    /**
     * Final, so subclasses cannot enable offer; every call throws UnsupportedOperationException.
     */
    @Override
    public final boolean offer(T t) {
        throw new UnsupportedOperationException("Should not be called");
    }
}
