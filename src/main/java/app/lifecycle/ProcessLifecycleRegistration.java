package app.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import io.SuspendFunction2;

import runtime.ResultKt;
import runtime.Unit;

import support.CoroutineScope;

import continuation.Continuation2;

import intrinsics.CoroutineSingletons;

import coroutine.DebugMetadata;
import coroutine.SuspendLambda;

@DebugMetadata(
    c = "com.klarna.mobile.sdk.core.natives.lifecycle.ProcessLifecycleObserver$register$1$1",
    f = "ProcessLifecycleObserver.kt",
    l = {},
    m = "invokeSuspend"
)
public final class ProcessLifecycleRegistration extends SuspendLambda implements SuspendFunction2 {

  public final AppLifecycleObserver precondition;

  public ProcessLifecycleRegistration(final AppLifecycleObserver precondition, final Continuation2<? super ProcessLifecycleRegistration> completion) {
    // Arity 2 matches invoke(o1, o2), which receives the scope and the continuation.
    super(2, (Continuation2) completion);
    this.precondition = precondition;
  }

  @Override
  public final Continuation2<Unit> create(final Object value, final Continuation2<?> completion) {
    // Every call builds a fresh instance around the same observer, so each invocation starts with
    // its own lambda state.
    final Continuation2<Unit> continuation =
    (Continuation2<Unit>) (Continuation2) new ProcessLifecycleRegistration(precondition, (Continuation2) completion);
    return continuation;
  }

  @Override
  public final Object invoke(final Object o1, final Object o2) {
    // o1 must be a CoroutineScope; anything else fails with ClassCastException.
    return ((ProcessLifecycleRegistration) (Object) create((CoroutineScope) o1, (Continuation2) o2)).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(final Object value)
  {
    final CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;

    // A failure result is rethrown before any registration happens.
    ResultKt.throwOnFailure(value);
    // The flag makes registration idempotent, so repeated runs add the observer only once.
    if (!precondition.isObserving)
    {
      // Adding an observer to the process lifecycle has to happen on the main thread.
      final LifecycleOwner owner = ProcessLifecycleOwner.Companion.get();

      final Lifecycle lifecycle = owner.getLifecycle();

      lifecycle.addObserver((AppLifecycleObserver) precondition);
      precondition.isObserving = true;
    }

    // Completes without suspending.
    return Unit.INSTANCE;
  }

}
