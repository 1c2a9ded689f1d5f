package app.api

import app.prefs.DataStorePreferences
import app.ui.DraveVanErrorConsumer
import de.syritia.blaetterkatalog.customer.emp.utils.json.GsonProvider
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import web.WebViewHelper

/**
 * Builds the shop's Retrofit [ShopApi] (OkHttp with [AuthHeaderInterceptor], Gson from [GsonProvider],
 * RxJava 3) for the given API URL, or the stored one when it is null; [api] holds it as its target.
 */
class ApiClient(url: String?) {

    @JvmField
    val api: DraveVanErrorConsumer

    init {
        val apiUrl = url ?: DataStorePreferences.readApiUrl() ?: "https://www.shop.example"
        val client = OkHttpClient.Builder()
            .addInterceptor(AuthHeaderInterceptor())
            // The shop page's WebView and the API share one cookie store.
            .cookieJar(WebViewHelper())
            .build()
        val retrofit = Retrofit.Builder()
            // Retrofit resolves the relative call paths against a base URL that ends in '/'.
            .baseUrl(if (apiUrl.endsWith("/")) apiUrl else "$apiUrl/")
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(GsonProvider.getGson()))
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build()
        api = DraveVanErrorConsumer(retrofit.create(ShopApi::class.java))
    }

    companion object {
        /** The shared client; SessionManager creates and replaces it. */
        @JvmField
        var instance: ApiClient? = null
    }
}
