package reactive.subject;

import ym.m_2;
import ym.q_2;

/**
 * A subject is fed through onNext, onError and onComplete and passes those signals on to its
 * subscribed observers.
 */
public abstract class Subject<T> extends m_2<T> implements q_2<T> {}
