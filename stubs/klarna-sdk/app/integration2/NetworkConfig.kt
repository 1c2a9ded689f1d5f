// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers (called members only): what the app set up the SDK with.
package app.integration2

import com.klarna.mobile.sdk.api.KlarnaProduct
import com.klarna.mobile.sdk.api.KlarnaResourceEndpoint
import com.klarna.mobile.sdk.api.KlarnaTheme

class NetworkConfig(
    @JvmField val integrationInfo: IntegrationInfo,
    /** The app's return URL, told to the page in the handshake. */
    val merchantReturnUrl: String?,
    @JvmField val products: Set<KlarnaProduct> = KlarnaProduct.all(),
    val theme: KlarnaTheme? = null,
    val productOptions: ProductOptions? = null,
) : NetworkConfigProvider {
    /** The integration, as the analytics, header and browser info readers name it. */
    @JvmField
    val proxyConfig: IntegrationInfo.ProxyConfig? = integrationInfo as? IntegrationInfo.ProxyConfig

    /** The merchant's session at the SDK's endpoint; the hybrid integration has none. */
    val endpoint: Endpoint? = null

    class Endpoint(val id: String?)

    /** The integration, as the experiment checker reads it. */
    val settings: IntegrationInfo get() = integrationInfo

    /** Which of the SDK's own integrations the app made: the hybrid integration is none of them. */
    val integration: app.options.Integration? = null

    /** The SDK's servers the app chose; the hybrid integration chooses none (the SDK's defaults). */
    val resourceEndpoint: KlarnaResourceEndpoint? = null

    /** The wrapping app, when another framework wraps the SDK; none here. */
    val appInfo: AppInfo? = null

    class AppInfo(val name: String?)

    class ProductOptions(val paymentOptions: PaymentOptions?, val checkoutOptions: CheckoutOptions?)

    class PaymentOptions(val initData: String?)

    class CheckoutOptions(val merchantHandlesEPM: Boolean?, val merchantHandlesValidationErrors: Boolean?)
}
