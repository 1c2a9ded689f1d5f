/*
 * Glide data fetcher that loads a GlideUrl through an OkHttp call. loadData builds a request with
 * the URL and its headers, stores the callback and enqueues the call with this object as the
 * OkHttp callback, so onResponse or onFailure reports back asynchronously. A successful body is
 * wrapped in a ContentLengthInputStream using the reported length, and cleanup later closes that
 * stream along with the body. cancel aborts the call in flight.
 */
package net.misarex;

import android.util.Log;

import app.integration.Utils;

import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.DataSource;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;

import com.bumptech.glide.load.model.GlideUrl;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.bumptech.glide.util.ContentLengthInputStream;

public final class OkHttpStreamFetcher implements DataFetcher<InputStream>, Callback {
    public DataFetcher.DataCallback<? super InputStream> callback;
    public final Call.Factory callFactory;
    /**
     * Volatile because cancel can run on a different thread from the one that set the call in
     * loadData.
     */
    public volatile Call call;
    public ContentLengthInputStream stream;
    public ResponseBody responseBody;
    public final GlideUrl urlModel;

    public OkHttpStreamFetcher(Call.Factory callFactory, GlideUrl urlModel) {
        this.callFactory = callFactory;
        this.urlModel = urlModel;
    }

    @Override
    public final Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public final void cleanup() {
        try {
            InputStream inputStream = this.stream;
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e) {
        }
        ResponseBody responseBody = this.responseBody;
        if (responseBody != null) {
            responseBody.close();
        }
        this.callback = null;
    }

    @Override
    public final void cancel() {
        Call call = this.call;
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public final void loadData(Priority priority, DataFetcher.DataCallback<? super InputStream> dataCallback) {
        Request.Builder builder = new Request.Builder();
        builder.url(this.urlModel.toStringUrl());
        for (Map.Entry<String, String> entry : this.urlModel.getHeaders().entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            builder.addHeader(key, value);
        }
        Request request = builder.build();
        // The callback must be stored before enqueue, because the response can arrive on another
        // thread as soon as the call is queued.
        this.callback = dataCallback;
        this.call = this.callFactory.newCall(request);
        this.call.enqueue(this);
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        Log.isLoggable("OkHttpFetcher", 3);
        this.callback.onLoadFailed(e);
    }

    @Override
    public final void onResponse(Call call, Response response) {
        // The body is kept even for failed responses so that cleanup can close it.
        this.responseBody = response.body();
        if (!response.isSuccessful()) {
            this.callback.onLoadFailed(new HttpException(response.message(), response.code(), null));
            return;
        }
        Object obj = this.responseBody;
        Utils.requireNotNullWithMessage(obj, "Argument must not be null");
        // An unknown length, reported by OkHttp as -1, is passed unchanged to
        // ContentLengthInputStream.obtain.
        long contentLength = ((ResponseBody) obj).contentLength();
        this.stream = (ContentLengthInputStream) ContentLengthInputStream.obtain(this.responseBody.byteStream(), contentLength);
        this.callback.onDataReady(this.stream);
    }

    @Override
    public final DataSource getDataSource() {
        return DataSource.REMOTE;
    }
}
