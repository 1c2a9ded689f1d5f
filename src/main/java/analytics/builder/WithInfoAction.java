/*
 * Stores the captured MessageQueue's componentName and ready values as a
 * MessageQueueControllerPayload in an AnalyticsEvent's fields. invoke calls create, which copies
 * the queue reference into a new instance and stores the event in receiver, and then invokeSuspend
 * writes the payload.
 */
package analytics.builder;

import app.payload.MessageQueueControllerPayload;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import messaging.MessageQueue;

@DebugMetadata(c = "com.klarna.mobile.sdk.core.analytics.model.AnalyticsEvent$Builder$with$4", f = "AnalyticsEvent.kt", l = {}, m = "invokeSuspend")
public final class WithInfoAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MessageQueue $info;
    public Object receiver;

    public WithInfoAction(MessageQueue messageQueue, Continuation<? super WithInfoAction> continuation) {
        super(2, (Continuation) continuation);
        this.$info = messageQueue;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        WithInfoAction withInfoAction = new WithInfoAction(this.$info, (Continuation) completion);
        withInfoAction.receiver = value;
        return (Continuation<Unit>) (Continuation) withInfoAction;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((WithInfoAction) (Object) create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        AnalyticsEvent analyticsEvent = (AnalyticsEvent) this.receiver;
        // The queue's fields are read when invokeSuspend runs, not when the lambda is created, so
        // a change to ready in between is what gets recorded. The third payload argument is always
        // passed as null here.
        analyticsEvent.fields.queueControllerPayload = new MessageQueueControllerPayload(this.$info.componentName, this.$info.ready, null);
        return Unit.INSTANCE;
    }
}
