// Stand-in for the marketing SDK's (Emarsys, not served) set-up configuration: the application it is set up
// with, and the address of its servers. Those are outside; `serviceUrl` is the setting that points the SDK
// at a server (in tests the stand-in marketing.MarketingServer on 127.0.0.1); while it is empty no request
// leaves the app.
package config

import android.app.Application

class SdkConfig(@JvmField val application: Application) {
    companion object {
        @JvmField
        @Volatile
        var serviceUrl: String = ""
    }
}
