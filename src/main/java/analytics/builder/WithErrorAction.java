/*
 * Attaches an error code and message to an AnalyticsEvent, but only when the event's level is
 * LogLevel.Error. It is a suspend lambda on the event. invoke calls create, which copies both
 * captured strings into a new instance and stores the event in receiver, and then runs
 * invokeSuspend.
 */
package analytics.builder;

import analytics2.LogLevel;
import app.payload.ErrorPayload;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.klarna.mobile.sdk.core.analytics.model.AnalyticsEvent$Builder$withError$1", f = "AnalyticsEvent.kt", l = {}, m = "invokeSuspend")
public final class WithErrorAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $code;
    public final String $message;
    public Object receiver;

    public WithErrorAction(String code, String message, Continuation<? super WithErrorAction> continuation) {
        super(2, (Continuation) continuation);
        this.$code = code;
        this.$message = message;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        WithErrorAction withErrorAction = new WithErrorAction(this.$code, this.$message, (Continuation) completion);
        withErrorAction.receiver = value;
        return (Continuation<Unit>) (Continuation) withErrorAction;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((WithErrorAction) (Object) create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        AnalyticsEvent analyticsEvent = (AnalyticsEvent) this.receiver;
        // Error details are only recorded on error-level events
        if (analyticsEvent.level == LogLevel.Error) {
            // A second run on an Error event replaces the earlier ErrorPayload instead of merging
            // with it; null code or message values are passed through as they are.
            analyticsEvent.fields.errorPayload = new ErrorPayload(this.$code, this.$message);
        }
        return Unit.INSTANCE;
    }
}
