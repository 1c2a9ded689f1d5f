/*
 * Performs one blocking HTTP call for a remote asset inside a coroutine and reports the outcome to
 * a ResultHandler. The manager provides the lazily built OkHttpClient and the asset names used in
 * log messages, and the request arrives already built. A 200 response is handed over still open, a
 * 304 becomes an empty value, and any other code or thrown error becomes an error result.
 */
package app.telvono.base;

import app.device.Result;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import logging.KlarnaLogger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@DebugMetadata(c = "com.klarna.mobile.sdk.core.io.assets.base.RemoteAssetManagerImpl$refresh$1$1", f = "RemoteAssetManagerImpl.kt", l = {}, m = "invokeSuspend")
public final class RemoteAssetRefreshCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // Set only on the copy that create makes.
    public Object scope;
    public final RemoteAssetManager<Object> manager;
    // Holds the request to execute, despite its name.
    public final Request callback;
    public final ResultHandler callback2;

    public RemoteAssetRefreshCoroutine(RemoteAssetManager assetManager, Request request, ResultHandler resultHandler, Continuation continuation) {
        super(2, continuation);
        this.manager = assetManager;
        this.callback = request;
        this.callback2 = resultHandler;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        RemoteAssetRefreshCoroutine moltenObject = new RemoteAssetRefreshCoroutine(this.manager, this.callback, this.callback2, completion);
        moltenObject.scope = value;
        return (Continuation<Unit>) (Continuation) moltenObject;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        // Each invoke builds a fresh copy bound to the given scope and runs it to the end; the
        // body never suspends.
        return ((RemoteAssetRefreshCoroutine) (Object) create((CoroutineScope) object, (Continuation) object2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        RemoteAssetManager<Object> assetManager = this.manager;
        ResultHandler resultHandler = this.callback2;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure.
        ResultKt.throwOnFailure(obj);
        final CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        try {
            Response response = ((OkHttpClient) assetManager.httpClient.getValue()).newCall(this.callback).execute();
            int responseCode = response.code();
            if (responseCode != 200) {
                if (responseCode != 304) {
                    // For example, a 500 status produces the message "Received an unexpected
                    // response code for <fileName> at <url>: 500".
                    String message = "Received an unexpected response code for " + assetManager.getAssetType().fileName + " at " + response.request().url() + ": " + responseCode;
                    KlarnaLogger.logDebug(coroutineScope, message);
                    Throwable th = new Throwable(message);
                    response.close();
                    resultHandler.invoke(new Result.Error<>(th));
                } else {
                    KlarnaLogger.logDebug(assetManager, assetManager.getAssetType().filePath.concat(" already up to date"));
                    response.close();
                    resultHandler.invoke(new Result.Value<>(null));
                }
            } else {
                // The 200 response is not closed here, so the handler receives a readable body.
                resultHandler.invoke(new Result.Value<>(response));
            }
        } catch (Throwable error) {
            // Catches failures thrown by execute and by the handler calls above, and passes each
            // one to the handler as an Error.
            resultHandler.invoke(new Result.Error<>(error));
            return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }
}
