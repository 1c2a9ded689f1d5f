/*
 * Shows a dialog with an uncaught coroutine exception's message on the registration fragment.
 */
package app.auth.callbacks

import dialog.CustomDialogFragment
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.RegistrationAuthenticationFragment
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Keyed as CoroutineExceptionHandler, an instance can be added to a coroutine context and receives
 * that scope's uncaught failures.
 */
class ErrorDialogHandler(private val fragment: RegistrationAuthenticationFragment) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        CustomDialogFragment.Builder().apply {
            headerType = 0
            headerIcon = R.drawable.ic_circle_exclamation_mark
            // A null message shows as the text "null".
            this.message = exception.message.toString()
            cancelable = true
            rightButtonTitle = fragment.getString(android.R.string.ok)
            rightClickListener = EmptyClickListener
        }.build().show(fragment.parentFragmentManager, null)
    }
}
