/*
 * For kind 0, records a tracking event for the create-account button and then opens login in
 * registration mode on the LoginFragment owner.
 */
package app.ui

import android.view.View
import app.prefs.TrackingHelper

class LoginClickDispatcher(
    val owner: Any,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val fragment = owner as LoginFragment
                TrackingHelper.trackCookieEvent("Button.Login", "toCreateAccount", null)
                fragment.openLogin(true)
            }
        }
    }
}
