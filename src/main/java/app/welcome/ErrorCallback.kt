/*
 * Passes an error from the privacy information request to WelcomeCookieFragment.showLoadError. The
 * result must be a Throwable, or the cast throws.
 */
package app.welcome

import io.reactivex.rxjava3.functions.Consumer

class ErrorCallback(private val fragment: WelcomeCookieFragment) : Consumer<Any> {
    override fun accept(result: Any) {
        fragment.showLoadError(result as Throwable)
    }
}
