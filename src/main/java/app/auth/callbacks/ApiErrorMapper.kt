/*
 * Turns one entry of an API error map into an error dialog on the registration fragment. A quoted
 * value from the entry's first message and a field name from its key fill a placeholder in the
 * catalog text for the response's error code.
 */
package app.auth.callbacks

import app.ui.NoOpClickListener
import dialog.CustomDialogFragment
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.RegistrationAuthenticationFragment
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.ErrorMessage
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ApiErrorResponse
import java.util.regex.Pattern
import unnamed.ErrorCatalog

class ApiErrorMapper(private val fragment: RegistrationAuthenticationFragment, private val error: ApiErrorResponse) : (Map.Entry<String, Array<ErrorMessage>>) -> Unit {
    override fun invoke(entry: Map.Entry<String, Array<ErrorMessage>>) {
        // Get fieldValue and fieldName
        val matcher = pattern.matcher(entry.value[0].message)
        // Group 1 keeps the quotes and spans the last pair of apostrophes, e.g. "Value 'abc' is
        // taken" gives "'abc'", while no match gives "". An empty message array throws.
        val fieldValue = if (matcher.matches()) matcher.group(1) else ""
        // This is the second dot-separated part of the key, e.g. "user.email" gives "email". A key
        // without a dot throws.
        val fieldName = entry.key.toString().split('.').component2()

        val errorMessage: String
        // With no context the message is empty.
        errorMessage = fragment.context
            ?.let { ErrorCatalog.message(error.code, it) }
            .orEmpty()

        val finalErrorMessage: String
        // Only one placeholder is ever filled, so if the text mentions fieldvalue, %fieldname%
        // stays as is.
        finalErrorMessage = if (errorMessage.contains("fieldvalue"))
            errorMessage.replace("%fieldvalue%", fieldValue)
        else if (errorMessage.contains("fieldname"))
            errorMessage.replace("%fieldname%", fieldName)
        else errorMessage

        // A null activity yields null here, so no dialog appears while detached or finishing.
        if (fragment.activity?.isFinishing == false) {
            val fragmentManager = fragment.parentFragmentManager
            CustomDialogFragment.Builder().apply {
                headerType = 1
                title = fragment.getString(R.string.app_error)
                message = finalErrorMessage
                rightButtonTitle = fragment.requireContext().getString(android.R.string.ok)
                rightClickListener = NoOpClickListener()
            }.build().show(fragmentManager, null)
        }
    }

    companion object {
        private val pattern = Pattern.compile(".*('.*').*")
    }
}
