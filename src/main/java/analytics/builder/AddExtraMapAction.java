/*
 * Copies every entry of a captured string map into the extras map of an AnalyticsEvent, and runs
 * as a two-argument suspend lambda whose first argument is the event. invoke builds a fresh
 * instance through create, which carries over the captured map and stores the event in receiver.
 * It then runs invokeSuspend on that instance, so receiver is set before the body reads it.
 */
package analytics.builder;

import java.util.Map;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.klarna.mobile.sdk.core.analytics.model.AnalyticsEvent$Builder$addExtra$2", f = "AnalyticsEvent.kt", l = {}, m = "invokeSuspend")
public final class AddExtraMapAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Map<String, String> $extras;
    public Object receiver;

    public AddExtraMapAction(Map<String, String> map, Continuation<? super AddExtraMapAction> continuation) {
        super(2, (Continuation) continuation);
        this.$extras = map;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        AddExtraMapAction addExtraMapAction = new AddExtraMapAction(this.$extras, (Continuation) completion);
        addExtraMapAction.receiver = value;
        return (Continuation<Unit>) (Continuation) addExtraMapAction;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((AddExtraMapAction) (Object) create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        AnalyticsEvent analyticsEvent = (AnalyticsEvent) this.receiver;
        // putAll replaces extras already present under the same key, so with extras {a=1} and a
        // captured map {a=2, b=3} the event ends with {a=2, b=3}.
        analyticsEvent.extras.putAll(this.$extras);
        return Unit.INSTANCE;
    }
}
