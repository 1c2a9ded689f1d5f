// Stand-in for the Klarna Mobile SDK (com.klarna.mobile:sdk), which is not served: the public choice of
// the SDK's servers, by the alternative under which the configuration lists their URLs (called members only).
package com.klarna.mobile.sdk.api

import constants.ConfigConstants

class KlarnaResourceEndpoint(val alternative: ConfigConstants.AlternativeId)
