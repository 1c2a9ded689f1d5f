// Stand-in for the Klarna Mobile SDK (com.klarna.mobile:sdk), which is not served: the products an
// integration enables.
package com.klarna.mobile.sdk.api

enum class KlarnaProduct {
    KLARNA_PAYMENTS,
    KLARNA_CHECKOUT;

    companion object {
        @JvmStatic
        fun all(): Set<KlarnaProduct> = values().toSet()
    }
}
