// Stand-in for the Klarna Mobile SDK (com.klarna.mobile:sdk), which is not served: the SDK-wide
// holder of the application, set when the hybrid entry is given its first web view.
package com.klarna.mobile.sdk.api

import android.app.Application

object KlarnaMobileSDKCommon {
    @get:JvmName("currentApplication")
    @set:JvmName("updateApplication")
    var application: Application? = null

    @JvmStatic
    fun getApplication(): Application? = application
}
