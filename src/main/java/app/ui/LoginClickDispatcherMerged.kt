// The branch of LoginClickDispatcher.kt that R8 merged in from the Facebook login button (its obfuscated
// members): not served under these names, so this file is left out of the build (README).
package app.ui

import android.view.View

class LoginClickDispatcherMerged(val owner: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        run {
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
