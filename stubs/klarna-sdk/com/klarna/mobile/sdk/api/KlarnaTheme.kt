// Stand-in for the Klarna Mobile SDK (com.klarna.mobile:sdk), which is not served: the themes a
// page is told to use.
package com.klarna.mobile.sdk.api

enum class KlarnaTheme {
    LIGHT,
    DARK,
    AUTOMATIC;

    companion object {
        val default: KlarnaTheme
            @JvmName("defaultTheme") get() = LIGHT

        @JvmStatic
        fun getDefault(): KlarnaTheme = default
    }
}
