/*
 * Base type that acts as both an Observable source and an Observer.
 */
package reactive.subject;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;

public abstract class Subject<T> extends Observable<T> implements Observer<T> {}
