// Stand-in for the Klarna Mobile SDK (com.klarna.mobile:sdk), which is not served: its environments,
// production by default, each with its identifier in the configuration's alternative URLs (called
// members only; analytics2/EventUrlProvider, constants.ConfigConstants).
package com.klarna.mobile.sdk.api

import constants.ConfigConstants

enum class KlarnaEnvironment {
    PRODUCTION,
    STAGING,
    PLAYGROUND;

    fun getConfigIdentifier(): ConfigConstants.EnvironmentId = ConfigConstants.EnvironmentId(name.lowercase())

    companion object {
        fun getDefault(): KlarnaEnvironment = PRODUCTION
    }
}
