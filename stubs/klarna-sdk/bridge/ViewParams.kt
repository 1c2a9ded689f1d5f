// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers (called members only): how a web view was given to the SDK.
package bridge

import app.details.SdkInfo
import kotlinx.serialization.Serializable

@Serializable
enum class ViewParams(@JvmField val role: String) {
    FRAGMENT("fragment"),
    WEB_VIEW("webView"),
    UNDEFINED("undefined");

    fun toVariant(): SdkInfo = SdkInfo(role)
}
