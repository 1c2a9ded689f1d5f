package app.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/** Receives lifecycle events; the process lifecycle takes it as an observer. */
public interface LifecycleEventListener extends LifecycleObserver {

  /** Called with the lifecycle owner and the event. */
  void onLifecycleEvent(final LifecycleOwner activity, final Lifecycle.Event event);
}
