package navigation

import android.net.Uri

/** State of a deep link that leaves the current shop: where it is sent and whether the user has answered the switch-shop dialog. */
class IntentState {

    enum class Target { UNKNOWN, DIALOG, CHOOSER }

    @JvmField
    var target = Target.UNKNOWN

    /**
     * Set once a button of the switch-shop dialog was used, so the dialog is not shown again.
     */
    @JvmField
    var isDialogShown = false

    companion object {
        /**
         * True when [uri] is one of the app's own links (empapp://) or points at the host of the shop [url]; otherwise
         * a missing host on either side is no match.
         */
        @JvmStatic
        fun matchesHost(uri: Uri, url: String?): Boolean {
            if (uri.scheme == "empapp") return true
            val host = uri.host ?: return false
            val shopHost = url?.let { Uri.parse(it).host } ?: return false
            return host.equals(shopHost, ignoreCase = true)
        }
    }
}
