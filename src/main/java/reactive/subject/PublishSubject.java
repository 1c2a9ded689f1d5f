/*
 * Multicasts each pushed item, completion or error to the observers subscribed at that moment. The
 * observers are kept in an immutable array that is replaced atomically by compare-and-set.
 * Subscribing copies the array with the new entry appended, disposing copies it without that
 * entry, and terminating swaps in TERMINATED and then signals the array it replaced. EMPTY and
 * TERMINATED are both zero-length, so they are told apart only by identity. An observer that
 * arrives after termination gets the stored error, or completion, at once.
 */
package reactive.subject;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.rxjava3.internal.util.ExceptionHelper;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import io.reactivex.rxjava3.core.Observer;

import io.reactivex.rxjava3.disposables.Disposable;

public final class PublishSubject<T> extends Subject<T> {
    // Members
    public static final PublishSubscription[] TERMINATED = new PublishSubscription[0];
    /**
     * The starting value, and the array used again when the last subscriber is removed.
     */
    public static final PublishSubscription[] EMPTY = new PublishSubscription[0];
    /**
     * Set before the swap to TERMINATED, so a later subscriber that finds TERMINATED uses it to
     * pick onError over onComplete; null there means completion.
     */
    public Throwable error;
    public final AtomicReference<PublishSubscription<T>[]> subscribers = new AtomicReference<>(EMPTY);

    @Override
    public final void onSubscribe(Disposable disposable) {
        // An upstream disposable is disposed only after this subject has terminated; otherwise it
        // is neither kept nor disposed.
        if (this.subscribers.get() == TERMINATED) {
            disposable.dispose();
        }
    }

    @Override
    public final void subscribeActual(Observer<? super T> observer) {
        PublishSubscription<T> subscription = new PublishSubscription<>(observer, this);
        // The observer is told before its entry is added, so it may dispose right here; that case
        // is handled after the add below.
        observer.onSubscribe(subscription);

        while (true) {
            AtomicReference<PublishSubscription<T>[]> subscribers = this.subscribers;
            PublishSubscription[] currentSubscribers = subscribers.get();
            if (currentSubscribers == TERMINATED) {
                Throwable throwable = this.error;
                if (throwable != null) {
                    observer.onError(throwable);
                    return;
                } else {
                    observer.onComplete();
                    return;
                }
            } else {
                int subscribersCount = currentSubscribers.length;
                // Create a new array with the new subscriber
                PublishSubscription[] newSubscribers = new PublishSubscription[subscribersCount + 1];
                System.arraycopy(currentSubscribers, 0, newSubscribers, 0, subscribersCount);
                newSubscribers[subscribersCount] = subscription;

                do {
                    // Replace current subscribers with a new set, including the new subscriber
                    if (subscribers.compareAndSet(currentSubscribers, newSubscribers)) {
                        // A dispose during onSubscribe found no entry to remove, so the entry just
                        // added is taken out here.
                        if (subscription.get()) {
                            removeSubscription(subscription);
                            return;
                        }
                        return;
                    }
                } while (subscribers.get() == currentSubscribers);
            }
        }

    }

    /**
     * The inherited boolean is the disposed flag, and it starts false.
     */
    public static final class PublishSubscription<T> extends AtomicBoolean implements Disposable {
        public final Observer<? super T> observer;
        public final PublishSubject<T> subject;

        public PublishSubscription(Observer<? super T> observer, PublishSubject<T> subject) {
            this.observer = observer;
            this.subject = subject;
        }

        @Override
        public final void dispose() {
            // Only the first dispose removes the entry; later calls find the flag already true and
            // do nothing.
            if (compareAndSet(false, true)) {
                this.subject.removeSubscription(this);
            }
        }

        @Override
        public final boolean isDisposed() {
            return get();
        }
    }

    /**
     * Removes by identity and returns without change once terminated, when the array is EMPTY or
     * when the subscription is not present.
     */
    public final void removeSubscription(PublishSubscription<T> subscription) {
        while (true) {
            AtomicReference<PublishSubscription<T>[]> subscribers = this.subscribers;
            PublishSubscription[] currentSubscribers = subscribers.get();
            if (currentSubscribers == TERMINATED) {
                return;
            }
            PublishSubscription[] newSubscribers = EMPTY;
            if (currentSubscribers == newSubscribers) {
                return;
            }
            int length = currentSubscribers.length;
            int index = 0;
            while (true) {
                if (index >= length) {
                    index = -1;
                    break;
                }
                if (currentSubscribers[index] == subscription) {
                    break;
                } else {
                    index++;
                }
            }
            if (index < 0) {
                return;
            }
            // Removing the only entry goes back to the shared EMPTY array instead of allocating a
            // new one.
            if (length == 1) {
                newSubscribers = EMPTY;
            } else {
                // Create a new array without the specified subscriber
                newSubscribers = new PublishSubscription[length - 1];
                // For example, with length 4 and index 1, element 0 is copied first, then the two
                // elements after index 1 go into positions 1 and 2.
                System.arraycopy(currentSubscribers, 0, newSubscribers, 0, index);
                System.arraycopy(currentSubscribers, index + 1, newSubscribers, index, (length - index) - 1);
            }
            do {
                if (subscribers.compareAndSet(currentSubscribers, newSubscribers)) {
                    return;
                }
            } while (subscribers.get() == currentSubscribers);
        }
    }

    @Override
    public final void onComplete() {
        AtomicReference<PublishSubscription<T>[]> subscribers = this.subscribers;
        PublishSubscription<T>[] currentSubscribers = subscribers.get();
        if (currentSubscribers != TERMINATED) {
            // getAndSet returns the array actually replaced; if another thread terminated after
            // the check, this gets TERMINATED and signals no one. A second onComplete does
            // nothing.
            PublishSubscription[] previousSubscribers = subscribers.getAndSet(TERMINATED);
            for (PublishSubscription<T> subscriber : previousSubscribers) {
                // Disposed subscriptions are skipped.
                if (!subscriber.get()) {
                    subscriber.observer.onComplete();
                }
            }
        }
    }

    @Override
    public final void onError(Throwable throwable) {
        if (throwable == null) {
            throw ExceptionHelper.createNullPointerException("onError called with a null Throwable.");
        }
        Throwable checker = ExceptionHelper.TERMINATED;
        AtomicReference<PublishSubscription<T>[]> subscribers = this.subscribers;
        PublishSubscription<T>[] currentSubscribers = subscribers.get();
        if (currentSubscribers != TERMINATED) {
            this.error = throwable;

            PublishSubscription[] previousSubscribers = subscribers.getAndSet(TERMINATED);
            for (PublishSubscription<T> subscriber : previousSubscribers) {
                // Errors for disposed subscribers, or after termination, go to RxJavaPlugins.onError instead of
                // being dropped.
                if (subscriber.get()) {
                    RxJavaPlugins.onError(throwable);
                } else {
                    subscriber.observer.onError(throwable);
                }
            }
            return;
        }
        RxJavaPlugins.onError(throwable);
    }

    @Override
    public final void onNext(T t) {
        // Null values are rejected with a NullPointerException before anything is delivered.
        if (t == null) {
            throw ExceptionHelper.createNullPointerException("onNext called with a null value.");
        }
        Throwable checker = ExceptionHelper.TERMINATED;
        // Uses one snapshot, so a subscriber added during the loop misses this item. After
        // termination the snapshot is TERMINATED and nothing is delivered.
        PublishSubscription[] subscribers = this.subscribers.get();
        for (PublishSubscription<T> subscriber : subscribers) {
            if (!subscriber.get()) {
                subscriber.observer.onNext(t);
            }
        }
    }
}
