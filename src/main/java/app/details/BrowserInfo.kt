/*
 * Assembles a serializable snapshot of the host app, the WebView version, the device and the SDK
 * setup. It reads these from the static DeviceInfo and WebViewInfo helpers and from the caller's
 * arguments. The create factory fills four detail records and wraps them in one BrowserInfo.
 * Nothing is cached, so each call reads current values.
 */
package app.details

import android.content.Context
import android.os.Build
import app.device.DeviceInfo
import app.integration2.IntegrationInfo
import com.klarna.mobile.sdk.api.KlarnaProduct
import kotlinx.serialization.Serializable
import webview.WebViewInfo

@Serializable
internal data class BrowserInfo(
    val appDetails: AppDetails,
    val browserDetails: BrowserDetails,
    val deviceDetails: DeviceDetails,
    val sdkDetails: SDKDetails,
) {

    companion object {
        fun create(
            context: Context,
            isWebView: Boolean,
            sdkInfo: SdkInfo,
            klarnaProducts: Set<KlarnaProduct>?,
            integrationInfo: IntegrationInfo?
        ): BrowserInfo {
            val appDetails = AppDetails(
                name = DeviceInfo.getAppLabel(),
                version = DeviceInfo.getAppVersionName(),
                packageName = DeviceInfo.getPackageName()
            )

            val browserDetails = BrowserDetails(
                version = WebViewInfo.getBrowserVersion(context)
            )

            val deviceDetails = DeviceDetails(
                environment = if (DeviceInfo.isEmulator) "emulator" else "physical",
                model = Build.MODEL?: "not-available"
            )

            // A null product set yields an empty enabledProducts list rather than null.
            val products = klarnaProducts.orEmpty()

            val sdkDetails = SDKDetails(
                isSDKWebView = isWebView,
                type = sdkInfo.type,
                enabledProducts = ArrayList(products.map(KlarnaProduct::toString)),
                integration = integrationInfo
            )

            return BrowserInfo(appDetails, browserDetails, deviceDetails, sdkDetails)
        }
    }
}
