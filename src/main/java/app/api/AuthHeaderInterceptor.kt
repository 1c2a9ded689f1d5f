/*
 * Intercepts every OkHttp request and rebuilds it with fixed JSON and API-type headers. For paths
 * outside an excluded list, it also adds a bearer device token before passing the request down the
 * chain.
 */
package app.api

import app.prefs.DataStorePreferences
import app.prefs.SessionManager
import app.prefs.WebNavigationUtils
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the default headers to every request and, unless the path contains one of [apiPathPrefixes],
 * a bearer `Authorization` header when the session manager allows it.
 */
class AuthHeaderInterceptor : Interceptor {
    /**
     * Each entry is matched with contains on the encoded path, not as a prefix, so a path such as
     * /v1/Auth/doAuthorization/x is excluded too.
     */
    val apiPathPrefixes = listOf(
        "Auth/doAuthorization", "Content/getBasketSize", "Content/getInstanceByLocale", "Content/getAppUpdateInformation",
        "api/searchsuggestions", "api/navigation", "dw/image/v2", "demandware.static"
    );

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request();
        val newRequest = request.newBuilder()
            .header("User-Agent", WebNavigationUtils.getUserAgent())
            .addHeader("http.protocol.handle-redirects", "false")
            .addHeader("X-ApiType", "EMPShopApi")
            .addHeader("Content-Type", "application/json; charset=utf-8")
            .addHeader("Accept", "application/json");
        val authorization = when {
            // Excluded paths never call refreshAuthentication; for all others, the !! throws if
            // getInstance returns null.
            apiPathPrefixes.any { request.url.encodedPath.contains(it) } -> false
            else -> SessionManager.getInstance()!!.refreshAuthentication()
        }

        when {
            // Removing first keeps exactly one Authorization header, even when the caller already
            // set one.
            authorization -> newRequest
                .removeHeader("Authorization")
                .addHeader("Authorization", "Bearer ${DataStorePreferences.readDeviceToken()}")
            else -> Unit
        }
        return chain.proceed(newRequest.build());
    }
}
