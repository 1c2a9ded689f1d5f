// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers (called members only): the settings that point the SDK at its servers (remote
// configuration, analytics events). Unset, nothing is sent; a run points them at a stand-in on
// 127.0.0.1.
package sdk

object SdkEndpoints {
    @JvmStatic
    @Volatile
    var analyticsUrl: String? = null

    @JvmStatic
    @Volatile
    var configUrl: String? = null
}
