/*
 * Supplies an OkHttpClient and builders seeded from it. The constructor stores the base URL and
 * proxy config, then wraps an HttpClientFactory that receives this provider in a holder made by
 * LazyFactory. getClient returns the holder's value. newClientBuilder reads that same value and
 * copies each of its settings into a new builder, so the caller can change a copy without changing
 * the client itself.
 */
package app.network;

import okhttp3.OkHttpClient;

import app.collections.CollectionUtils;

import app.config.ClientConfig;

import app.holder.MapHolder;

import app.lazy.LazyFactory;

public final class DefaultHttpClientProvider implements HttpClientProvider {

    public final ClientConfig.ProxyConfig config;
    /**
     * Holder whose getValue() result is cast to OkHttpClient by both getClient and
     * newClientBuilder.
     */
    public final MapHolder clientLazy;
    public final String baseUrl;

    @Override
    public final okhttp3.OkHttpClient getClient() {
        return (OkHttpClient) this.clientLazy.getValue();
    }

    @Override
    public final okhttp3.OkHttpClient.Builder newClientBuilder() {
        OkHttpClient base = (OkHttpClient) this.clientLazy.getValue();
        okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();
        // The builder is filled one field at a time from the client, and from b onward the letters
        // do not match: builder.b takes base.D and builder.e takes base.d, so keep each pair
        // exactly as written.
        builder.a = base.a;
        builder.b = base.D;
        // The two collection fields go through CollectionUtils.addAll, with the client's
        // collection first and the builder's second, instead of plain assignment.
        CollectionUtils.addAll((Iterable)base.b, builder.c);
        CollectionUtils.addAll((Iterable)base.c, builder.d);
        builder.e = base.d;
        builder.f = base.e;
        builder.g = base.f;
        builder.h = base.g;
        builder.i = base.h;
        builder.j = base.i;
        builder.k = base.j;
        builder.l = base.k;
        builder.m = base.l;
        builder.n = base.m;
        builder.o = base.n;
        builder.p = base.o;
        builder.q = base.p;
        builder.r = base.q;
        builder.s = base.r;
        builder.t = base.s;
        builder.u = base.t;
        builder.v = base.u;
        builder.w = base.v;
        builder.x = base.w;
        builder.y = base.x;
        builder.z = base.y;
        builder.A = base.z;
        builder.B = base.A;
        builder.C = base.B;
        builder.D = base.C;
        return builder;
    }

    public DefaultHttpClientProvider(String baseUrl, ClientConfig.ProxyConfig config) {
        super();
        this.config = config;
        this.baseUrl = baseUrl;
        // Built after config and baseUrl are assigned, so the HttpClientFactory that receives this
        // provider can already read both.
        this.clientLazy = LazyFactory.create(new HttpClientFactory(this));
    }
}
