package app.telvono.base;

import app.device.Result;

import io.p_2;

import logging.Logger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import tn.c0_2;
import tn.o_2;

import to.i0_2;

@zn.e_2(c = "com.klarna.mobile.sdk.core.io.assets.base.RemoteAssetManagerImpl$refresh$1$1", f = "RemoteAssetManagerImpl.kt", l = {}, m = "invokeSuspend")
public final class RemoteAssetRefreshCoroutine extends zn.i_2 implements p_2 {
    public Object scope;
    public final RemoteAssetManager<Object> manager;
    public final Request callback;
    public final ResultHandler callback2;

    public RemoteAssetRefreshCoroutine(RemoteAssetManager assetManager, Request request, ResultHandler resultHandler, xn.f_2 continuation) {
        super(2, continuation);
        this.manager = assetManager;
        this.callback = request;
        this.callback2 = resultHandler;
    }

    @Override
    public final xn.f_2<c0_2> create(Object value, xn.f_2<?> completion) {
        RemoteAssetRefreshCoroutine moltenObject = new RemoteAssetRefreshCoroutine(this.manager, this.callback, this.callback2, completion);
        // The scope is kept so that log lines from invokeSuspend are tagged with it.
        moltenObject.scope = value;
        return (xn.f_2<c0_2>) (xn.f_2) moltenObject;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((RemoteAssetRefreshCoroutine) (Object) create((i0_2) object, (xn.f_2) object2)).invokeSuspend(c0_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        RemoteAssetManager<Object> assetManager = this.manager;
        ResultHandler resultHandler = this.callback2;
        yn.a_2 suspended = yn.a_2.COROUTINE_SUSPENDED;
        o_2.b(obj);
        final i0_2 coroutineScope = (i0_2) this.scope;
        try {
            // execute() blocks until the response arrives; network errors and exceptions land in
            // the catch below as Result.Error.
            Response response = ((OkHttpClient) assetManager.httpClient.getValue()).newCall(this.callback).execute();
            int responseCode = response.code();
            // 200 yields Value(response) and 304 yields Value(null), meaning the cached copy is
            // current. Any other code yields an Error naming the file, URL and code.
            if (responseCode != 200) {
                if (responseCode != 304) {
                    String message = "Received an unexpected response code for " + assetManager.getAssetType().fileName + " at " + response.request().url() + ": " + responseCode;
                    Logger.logDebug(coroutineScope, message);
                    Throwable th = new Throwable(message);
                    resultHandler.invoke(new Result.Error<>(th));
                } else {
                    Logger.logDebug(assetManager, assetManager.getAssetType().filePath.concat(" already up to date"));
                    resultHandler.invoke(new Result.Value<>(null));
                }
            } else {
                resultHandler.invoke(new Result.Value<>(response));
            }
        } catch (Throwable error) {
            // The handler calls sit inside the try, so if resultHandler throws it is invoked a
            // second time with that error.
            resultHandler.invoke(new Result.Error<>(error));
            return c0_2.a;
        }
        return c0_2.a;
    }
}
