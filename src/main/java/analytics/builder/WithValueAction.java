/*
 * Sets the common value field of an AnalyticsEvent's fields to a captured string. invoke calls
 * create, which copies the string into a fresh instance and stores the event in receiver, and then
 * invokeSuspend performs the assignment on that event.
 */
package analytics.builder;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.klarna.mobile.sdk.core.analytics.model.AnalyticsEvent$Builder$with$1", f = "AnalyticsEvent.kt", l = {}, m = "invokeSuspend")
public final class WithValueAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $value;
    public Object receiver;

    public WithValueAction(String value, Continuation<? super WithValueAction> continuation) {
        super(2, (Continuation) continuation);
        this.$value = value;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        WithValueAction withValueAction = new WithValueAction(this.$value, (Continuation) completion);
        withValueAction.receiver = value;
        return (Continuation<Unit>) (Continuation) withValueAction;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((WithValueAction) (Object) create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        AnalyticsEvent analyticsEvent = (AnalyticsEvent) this.receiver;
        // This is a plain assignment: a null value clears any earlier one, and applying steps with
        // "a" and then "b" leaves "b".
        analyticsEvent.fields.common.value = this.$value;
        return Unit.INSTANCE;
    }
}
