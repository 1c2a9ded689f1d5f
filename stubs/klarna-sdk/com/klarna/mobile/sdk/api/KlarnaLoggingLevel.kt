// Stand-in for the Klarna Mobile SDK (com.klarna.mobile:sdk), which is not served: its log levels.
package com.klarna.mobile.sdk.api

enum class KlarnaLoggingLevel {
    Off,
    Error,
    Verbose;

    companion object {
        /** The level until the app sets one. */
        @JvmStatic
        fun getDefault(): KlarnaLoggingLevel = Off
    }
}
