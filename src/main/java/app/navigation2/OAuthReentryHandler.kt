/*
 * Consumes OAuth re-entry links from the web sign-in flow. canHandle matches either marker
 * anywhere in the link, ignoring case, and handle does nothing, so routing of a matching link
 * stops here.
 */
package app.navigation2

import app.ui.MasterFragment

class OAuthReentryHandler : UrlHandler() {

    private val googleReentryUrl: String
    private val facebookReentryUrl: String

    init {
        googleReentryUrl = "Login-OAuthReentryGooglePlus"
        facebookReentryUrl = "Login-OAuthReentryFacebook"
    }

    override fun handle(
        input: String?,
        hostFragment: MasterFragment
    ) {
        // Re-entry links are only consumed; nothing is navigated.
    }

    public override fun canHandle(incomingNavigationItem: String): Boolean {
        // For example, .../login-oauthreentryfacebook?code=x matches the second marker.
        if (incomingNavigationItem.contains(googleReentryUrl, true)) {
            return true
        }
        if (incomingNavigationItem.contains(facebookReentryUrl, true)) {
            return true
        }
        return false
    }
}
