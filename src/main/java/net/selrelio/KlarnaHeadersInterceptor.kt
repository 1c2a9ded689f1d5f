/*
 * Adds two client-identification headers to each outgoing OkHttp request and passes the rebuilt
 * request down the chain. Four slash-joined segments for device, app, web view and SDK are
 * space-joined into one header value, next to a session id header. Both are appended after the
 * request's existing headers.
 */
package net.selrelio

import android.os.Build
import app.device.DeviceInfo
import app.integration2.IntegrationInfo
import com.klarna.mobile.sdk.api.KlarnaMobileSDKCommon
import de.syritia.blaetterkatalog.customer.emp.utils.json.GsonProvider
import helpers.BlockRunner
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response

internal class KlarnaHeadersInterceptor(
    private val integrationInfo: IntegrationInfo?,
    private val sessionId: String?,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestBuilder = request.newBuilder()
        // Starts from a copy of the original headers; add appends rather than overwriting, so any
        // same-named header already present stays.
        val existingHeaders = request.headers.newBuilder()

        val sdkHeaders = Headers.Builder()
        val headersMap: MutableMap<String, Any> = mutableMapOf()

        val headerValues = mutableListOf<String>()

        // Add device data
        headerValues += listOf(
            "device",
            "android",
            Build.VERSION.RELEASE,
            Build.MODEL ?: "not-available",
            if (DeviceInfo.isEmulator) "emulator" else "physical"
        ).joinToString(separator = "/") { GsonProvider.removeText(it, "/") }

        // Add app data
        headerValues += listOf(
            "app",
            DeviceInfo.getAppLabel(),
            DeviceInfo.getPackageName(),
            DeviceInfo.getAppVersionName()
        ).joinToString(separator = "/") { GsonProvider.removeText(it, "/") }

        // Add browsers data
        headerValues += listOf(
            "browser",
            "web_view",
            "android_web_view",
            BlockRunner.webViewName(KlarnaMobileSDKCommon.application?.applicationContext)
        ).joinToString(separator = "/") { GsonProvider.removeText(it, "/") }

        // This is the only segment that can hold null, from a missing integrationInfo or variant,
        // and that null is written as not-available instead of going to removeText.
        headerValues += listOf(
            "sdk",
            "true",
            "msdk",
            integrationInfo?.variant?.value,
            "2.10.0"
        ).joinToString(separator = "/") { if (it != null) GsonProvider.removeText(it, "/") else "not-available" }

        // The four segments become one value, device/... app/... browser/... sdk/..., wrapped in a
        // one-item list.
        headersMap["klarna-client-type"] = listOf(headerValues.joinToString(" "))
        headersMap["klarna-msdk-session-id"] = listOf(sessionId ?: "not-available")

        for ((name, values) in headersMap) {
            // The cast holds because both map values put above are lists of String.
            for (value in values as Iterable<String>) {
                sdkHeaders.add(name, value)
            }
        }

        val updatedHeaders = sdkHeaders.build()
        for (i in 0 until updatedHeaders.size) {
            existingHeaders.add(updatedHeaders.name(i), updatedHeaders.value(i))
        }

        requestBuilder.headers(existingHeaders.build())

        return chain.proceed(requestBuilder.build())
    }
}
