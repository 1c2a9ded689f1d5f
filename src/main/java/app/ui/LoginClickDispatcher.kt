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
                TrackingHelper.trackEvent("Button.Login", "toCreateAccount", null)
                // The event is tracked before login opens in registration mode.
                fragment.openLogin(true)
            }
            else -> {
                val target = owner as com.facebook.login.widget.a_2
                // Skips the call while y9.a_2.b returns true for this class. Any Throwable from
                // a() goes to y9.a_2.a instead of propagating.
                if (!y9.a_2.b(com.facebook.login.widget.a_2::class.java)) {
                    try {
                        target.a()
                    } catch (e: Throwable) {
                        y9.a_2.a(com.facebook.login.widget.a_2::class.java, e)
                    }
                }
            }
        }
    }
}
