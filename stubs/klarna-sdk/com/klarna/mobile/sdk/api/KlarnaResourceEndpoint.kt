// Stand-in for the Klarna Mobile SDK (com.klarna.mobile:sdk), which is not served: the public choice of
// the SDK's servers, by the alternative under which the configuration lists their URLs, and where its
// configuration is fetched (the setting sdk.SdkEndpoints.configUrl; unset, no configuration request can
// be made) (called members only).
package com.klarna.mobile.sdk.api

import constants.ConfigConstants

class KlarnaResourceEndpoint(val alternative: ConfigConstants.AlternativeId) {
    val configUrl: String
        get() = checkNotNull(sdk.SdkEndpoints.configUrl) { "The SDK's configuration server is not set" }

    companion object {
        /** The endpoint used when the app chooses none. */
        @get:JvmName("defaultEndpoint")
        val default = KlarnaResourceEndpoint(ConfigConstants.alternative)

        fun getDefault(): KlarnaResourceEndpoint = default
    }
}
