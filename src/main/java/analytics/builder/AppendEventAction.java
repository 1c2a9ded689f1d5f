/*
 * Adds a captured Payload to an AnalyticsEvent's actions list unless a payload of the same runtime
 * class is already there. Like the other builder steps it is a suspend lambda on the event. invoke
 * creates a fresh instance via create, which copies the payload and stores the event as receiver,
 * and then runs invokeSuspend.
 */
package analytics.builder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import app.payload.Payload;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.klarna.mobile.sdk.core.analytics.model.AnalyticsEvent$Builder$add$1", f = "AnalyticsEvent.kt", l = {}, m = "invokeSuspend")
public final class AppendEventAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Payload $event;
    public Object receiver;

    public AppendEventAction(Payload payload, Continuation<? super AppendEventAction> continuation) {
        super(2, (Continuation) continuation);
        this.$event = payload;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        AppendEventAction appendEventAction = new AppendEventAction(this.$event, (Continuation) completion);
        appendEventAction.receiver = value;
        return (Continuation<Unit>) (Continuation) appendEventAction;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((AppendEventAction) (Object) create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        AnalyticsEvent analyticsEvent = (AnalyticsEvent) this.receiver;
        List<Payload> collection = analyticsEvent.actions;
        boolean isCollection = collection instanceof Collection;
        // Only one payload of each class is kept
        int absent = 1;
        if (!isCollection || !collection.isEmpty()) {
            Iterator<Payload> iterator = collection.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                } else if (iterator.next().getClass().equals(this.$event.getClass())) {
                    absent = 0;
                    break;
                }
            }
        }
        // absent stays 1 when the list is empty or the scan ends without a match, so the first
        // payload of each class wins and later ones are ignored.
        if (absent != 0) {
            analyticsEvent.actions.add(this.$event);
        }
        return Unit.INSTANCE;
    }
}
