package app.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

/** Receives lifecycle events. */
public interface LifecycleEventListener {

  /** Called with the lifecycle owner and the event. */
  void onLifecycleEvent(final LifecycleOwner activity, final Lifecycle.Event event);
}
