/*
 * Declares how to get an OkHttpClient and a new OkHttpClient.Builder.
 */
package app.network;

import okhttp3.OkHttpClient;

public interface HttpClientProvider {
    okhttp3.OkHttpClient.Builder newClientBuilder();
    okhttp3.OkHttpClient getClient();
}
