// Stand-in for the Klarna Mobile SDK (com.klarna.mobile:sdk), which is not served: its region, the EU
// by default (that of constants.ConfigConstants), with its identifier in the configuration's
// alternative URLs (called members only; analytics2/EventUrlProvider).
package com.klarna.mobile.sdk.api

import constants.ConfigConstants

enum class KlarnaRegion {
    EU;

    fun getConfigIdentifier(): ConfigConstants.RegionId = ConfigConstants.RegionId(name.lowercase())

    companion object {
        fun getDefault(): KlarnaRegion = EU
    }
}
