/*
 * Copies the fields of a captured WebViewMessage into a WebViewMessagePayload on an
 * AnalyticsEvent's fields, and accepts a null message. invoke goes through create, which places
 * the message in a new instance and sets receiver to the event, before invokeSuspend does the
 * work.
 */
package analytics.builder;

import app.payload.WebViewMessagePayload;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import messaging.WebViewMessage;

import java.util.Map;

@DebugMetadata(c = "com.klarna.mobile.sdk.core.analytics.model.AnalyticsEvent$Builder$with$5", f = "AnalyticsEvent.kt", l = {}, m = "invokeSuspend")
public final class WithDetailsAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final WebViewMessage $details;
    public Object receiver;

    public WithDetailsAction(WebViewMessage webViewMessage, Continuation<? super WithDetailsAction> continuation) {
        super(2, (Continuation) continuation);
        this.$details = webViewMessage;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        WithDetailsAction withDetailsAction = new WithDetailsAction(this.$details, (Continuation) completion);
        withDetailsAction.receiver = value;
        return (Continuation<Unit>) (Continuation) withDetailsAction;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((WithDetailsAction) (Object) create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // The cast needs the lambda's first argument to be an AnalyticsEvent; any other object
        // fails here with a ClassCastException before anything is written.
        AnalyticsEvent analyticsEvent = (AnalyticsEvent) this.receiver;
        EventFields eventFields = analyticsEvent.fields;
        WebViewMessage details = this.$details;
        // Each field is read behind its own null check. A null message still produces a payload,
        // one whose five arguments are all null, and it replaces any earlier
        // webViewMessagePayload.
        String action = details != null ? details.action : null;
        String sender = details != null ? details.sender : null;
        String receiverName = details != null ? details.receiver : null;
        Map params = details != null ? details.params : null;
        String messageId = details != null ? details.messageId : null;
        // Argument order is action, sender, receiver, params, messageId, as the payload is written.
        eventFields.webViewMessagePayload = new WebViewMessagePayload(action, sender, receiverName, params, messageId);
        return Unit.INSTANCE;
    }
}
