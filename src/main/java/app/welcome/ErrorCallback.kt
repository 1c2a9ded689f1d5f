package app.welcome

import app.callbacks.Hook

class ErrorCallback(private val fragment: WelcomeCookieFragment) : Hook {
    override fun accept(result: Any) {
        // The result must be a Throwable. It is logged, then the error dialog is shown.
        fragment.showLoadError(result as Throwable)
    }
}
