/*
 * The kind fixed at construction decides how accept reads its argument: kinds 0 and 2 expect a
 * ShopResponse, and every other kind expects a Throwable. A successful registration saves the
 * tokens first. After that, either the passkey coroutine runs or the fragment's listener is told
 * with regBody. Progress is hidden on every path except the passkey route.
 */
package de.syritia.blaetterkatalog.customer.emp.fragments.auth

import app.api.ApiErrorParser
import retrofit2.HttpException
import androidx.lifecycle.lifecycleScope
import app.auth.callbacks.RegistrationPasskeyCoroutine
import app.prefs.SessionManager
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.UserAuthResponse
import io.reactivex.rxjava3.functions.Consumer
import kotlinx.coroutines.launch

/**
 * Answers of the registration requests: kind 0 the registration, 1 its failure, 2 the
 * verification of the new passkey, 3 its failure.
 */
class RegistrationCallback(private val fragment: RegistrationAuthenticationFragment, private val kind: Int) :
    Consumer<Any> {

    override fun accept(result: Any) {
        when (kind) {
            0 -> {
                // A kind-0 instance given anything but a ShopResponse fails here with
                // ClassCastException.
                val response = result as ShopResponse<*>
                val data = response.data
                // A successful answer without UserAuthResponse data counts as a failure; with a
                // null errorMessage only the progress is hidden.
                if (!response.isSuccess || data !is UserAuthResponse) {
                    fragment.setProgressVisible(false)
                    response.errorMessage?.let { fragment.showErrors(it) }
                    return
                }
                SessionManager.getInstance().saveTokens(
                    data.getAccess_token(), data.getRefresh_token(), data.getSalted_hash(), data.getDeviceId(), data.getExpires_in()
                )
                // On the passkey route the passkey is created next; otherwise the registration is done.
                if (fragment.binding?.radioPasskey?.isChecked == true) {
                    // Progress stays visible. The coroutine is bound to the view lifecycle and is
                    // cancelled if the view is destroyed first.
                    fragment.viewLifecycleOwner.lifecycleScope.launch { RegistrationPasskeyCoroutine(data, fragment) }
                } else {
                    fragment.setProgressVisible(false)
                    fragment.listener?.onRegistrationCompleted(fragment.regBody)
                }
            }
            2 -> {
                val response = result as ShopResponse<*>
                // Hidden before either outcome is handled.
                fragment.setProgressVisible(false)
                if (response.isSuccess) {
                    fragment.listener?.onRegistrationCompleted(fragment.regBody)
                } else {
                    response.errorMessage?.let { fragment.showErrors(it) }
                }
            }
            else -> {
                // Kinds 1, 3 and any other value land here, so result must be a Throwable.
                fragment.setProgressVisible(false)
                // The shop refuses a registration with an error status: its field errors are shown.
                val error = (result as? HttpException)?.let { ApiErrorParser.parseErrorResponse(it.response()) }
                // A non-HTTP error, or an error body without messageMap, falls back to showing the
                // Throwable itself.
                if (error?.messageMap != null) fragment.showErrors(error) else fragment.showError(result as Throwable)
            }
        }
    }
}
