/*
 * Suspend lambda that registers an AppLifecycleObserver with the process-wide lifecycle, guarded
 * by the observer's isObserving flag. create makes a fresh instance bound to the same observer for
 * each run, and invoke creates one and runs its body directly. The body never suspends. It checks
 * the flag, adds the observer to ProcessLifecycleOwner's lifecycle, then sets the flag so later
 * runs skip the registration.
 */
package app.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

@DebugMetadata(
    c = "com.klarna.mobile.sdk.core.natives.lifecycle.ProcessLifecycleObserver$register$1$1",
    f = "ProcessLifecycleObserver.kt",
    l = {},
    m = "invokeSuspend"
)
public final class ProcessLifecycleRegistration extends SuspendLambda implements Function2<Object, Object, Object> {

  public final AppLifecycleObserver precondition;

  public ProcessLifecycleRegistration(final AppLifecycleObserver precondition, final Continuation<? super ProcessLifecycleRegistration> completion) {
    super(2, (Continuation) completion);
    this.precondition = precondition;
  }

  @Override
  public final Continuation<Unit> create(final Object value, final Continuation<?> completion) {
    final Continuation<Unit> continuation =
    (Continuation<Unit>) (Continuation) new ProcessLifecycleRegistration(precondition, (Continuation) completion);
    return continuation;
  }

  @Override
  public final Object invoke(final Object o1, final Object o2) {
    return ((ProcessLifecycleRegistration) (Object) create((CoroutineScope) o1, (Continuation) o2)).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(final Object value)
  {
    final CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;

    // A failed resume value is rethrown here, before any registration.
    ResultKt.throwOnFailure(value);
    if (!precondition.isObserving)
    {
      final LifecycleOwner owner = ProcessLifecycleOwner.get();

      final Lifecycle lifecycle = owner.getLifecycle();

      lifecycle.addObserver((AppLifecycleObserver) precondition);
      // Set only after addObserver returns, so if addObserver throws, a later run tries the
      // registration again.
      precondition.isObserving = true;
    }

    return Unit.INSTANCE;
  }

}
