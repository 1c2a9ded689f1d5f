/*
 * Records one key and value pair in an AnalyticsEvent's extras map, and runs as a suspend lambda
 * whose first argument is the event. invoke calls create, which copies the captured pair into a
 * new instance and sets receiver to the event. It then runs invokeSuspend, whose body reads that
 * receiver.
 */
package analytics.builder;

import java.util.Map;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.klarna.mobile.sdk.core.analytics.model.AnalyticsEvent$Builder$addExtra$1", f = "AnalyticsEvent.kt", l = {}, m = "invokeSuspend")
public final class AddExtraPairAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Pair<String, String> $extra;
    public Object receiver;

    public AddExtraPairAction(Pair<String, String> keyValuePair, Continuation<? super AddExtraPairAction> continuation) {
        super(2, (Continuation) continuation);
        this.$extra = keyValuePair;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        AddExtraPairAction addExtraPairAction = new AddExtraPairAction(this.$extra, (Continuation) completion);
        addExtraPairAction.receiver = value;
        return (Continuation<Unit>) (Continuation) addExtraPairAction;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((AddExtraPairAction) (Object) create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        AnalyticsEvent analyticsEvent = (AnalyticsEvent) this.receiver;
        // A null second element means nothing is written: the pair ("k", null) leaves extras
        // unchanged, including any value already under "k", while ("k", "v") puts "v" under "k" or
        // replaces what was there.
        String value = (String) this.$extra.getSecond();
        if (value != null) {
            ((Map) analyticsEvent.extras).put(this.$extra.getFirst(), value);
        }
        return Unit.INSTANCE;
    }
}
