// Stand-in for the Klarna Mobile SDK (com.klarna.mobile:sdk), which is not served: the callback
// the app implements for the SDK's events and errors.
package com.klarna.mobile.sdk.api.callback

import android.view.View
import com.klarna.mobile.sdk.KlarnaMobileSDKError

interface KlarnaEventCallback {
    fun onEvent(view: View, eventName: String, params: Map<String, Any?>)

    fun onErrorOccurred(view: View, error: KlarnaMobileSDKError)
}
