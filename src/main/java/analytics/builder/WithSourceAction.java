/*
 * Fills both the bridge payload and the bridge message payload of an AnalyticsEvent's fields from
 * a captured WebViewBridgeMessage. invoke runs create, which copies the message into a new
 * instance and stores the event in receiver, and then invokeSuspend builds both payloads.
 */
package analytics.builder;

import app.payload.BridgeMessagePayload;
import app.payload.MessageBridgePayload;
import bridge.BridgeData;
import bridge.WebViewBridgeMessage;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.klarna.mobile.sdk.core.analytics.model.AnalyticsEvent$Builder$with$6", f = "AnalyticsEvent.kt", l = {}, m = "invokeSuspend")
public final class WithSourceAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final WebViewBridgeMessage $source;
    public Object receiver;

    public WithSourceAction(WebViewBridgeMessage webViewBridgeMessage, Continuation<? super WithSourceAction> continuation) {
        super(2, (Continuation) continuation);
        this.$source = webViewBridgeMessage;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        WithSourceAction withSourceAction = new WithSourceAction(this.$source, (Continuation) completion);
        withSourceAction.receiver = value;
        return (Continuation<Unit>) (Continuation) withSourceAction;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((WithSourceAction) (Object) create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        AnalyticsEvent analyticsEvent = (AnalyticsEvent) this.receiver;
        EventFields eventFields = analyticsEvent.fields;
        WebViewBridgeMessage source = this.$source;
        // bridgeData may be null. In that case both payloads get a null bridge version, while
        // action and receiverName still come from the message itself.
        BridgeData bridgeData = source.bridgeData;
        // This overwrites bridgePayload, which WithContextAction also sets, so when both steps
        // run, whichever runs later decides the value.
        eventFields.bridgePayload = new MessageBridgePayload(bridgeData != null ? bridgeData.bridgeVersion : null);
        // The same bridge version goes into both payloads, so the two agree for one message.
        eventFields.bridgeMessagePayload = new BridgeMessagePayload(source.action, source.receiverName, bridgeData != null ? bridgeData.bridgeVersion : null);
        return Unit.INSTANCE;
    }
}
