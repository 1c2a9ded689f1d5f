// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers (called members only): where a redirect is launched to.
package com.klarna.mobile.sdk.activity

import android.app.Activity

class KlarnaRedirectLauncherActivity : Activity() {
    enum class DestinationType {
        CUSTOM_TAB,
        CUSTOM_TAB_PRIVATE,
        BROWSER,
    }
}
