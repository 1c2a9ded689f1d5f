package app.ui

import io.reactivex.rxjava3.functions.Consumer

/**
 * Failure of a request started from a screen (kind 0: the logout from the account settings): hides
 * the loading view and shows the error.
 */
class AccountCallback(private val fragment: MasterFragment, private val kind: Int) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        fragment.hideLoading()
        fragment.showError(t)
    }
}
