/*
 * Fills the bridge and web-view wrapper payloads of an AnalyticsEvent's fields from a captured
 * WebViewWrapper, which may be null. invoke runs create, which copies the wrapper into a new
 * instance and stores the event in receiver, and then invokeSuspend applies the change.
 */
package analytics.builder;

import common.ComponentFactory;
import app.payload.MessageBridgePayload;
import app.payload.WebViewWrapperPayload;
import bridge.WebViewWrapper;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.klarna.mobile.sdk.core.analytics.model.AnalyticsEvent$Builder$with$2", f = "AnalyticsEvent.kt", l = {}, m = "invokeSuspend")
public final class WithContextAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final WebViewWrapper $context;
    public Object receiver;

    public WithContextAction(WebViewWrapper webViewWrapper, Continuation<? super WithContextAction> continuation) {
        super(2, (Continuation) continuation);
        this.$context = webViewWrapper;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        WithContextAction withContextAction = new WithContextAction(this.$context, (Continuation) completion);
        withContextAction.receiver = value;
        return (Continuation<Unit>) (Continuation) withContextAction;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((WithContextAction) (Object) create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        AnalyticsEvent analyticsEvent = (AnalyticsEvent) this.receiver;
        EventFields eventFields = analyticsEvent.fields;
        WebViewWrapper webViewWrapper = this.$context;
        // Both payloads are replaced even when the wrapper is null, and they are then built with
        // null contents rather than left as they were. So this step overwrites any earlier
        // bridgePayload, such as one set by WithSourceAction.
        eventFields.bridgePayload = new MessageBridgePayload(webViewWrapper != null ? webViewWrapper.title : null);
        // The wrapper payload gets a string that ComponentFactory.hashCodeString derives from the
        // wrapper, not the wrapper object itself; a null wrapper gives a null string.
        String hashCodeString = webViewWrapper != null ? ComponentFactory.hashCodeString(webViewWrapper) : null;
        eventFields.webViewWrapperPayload = new WebViewWrapperPayload(hashCodeString);
        return Unit.INSTANCE;
    }
}
