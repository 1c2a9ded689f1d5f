package app.tasks

import android.content.Intent
import app.api.ApiErrorParser
import app.auth.callbacks.ShopResponseCallback
import dialog.CustomDialogFragment
import app.functions.Hook
import app.http.ApiException
import app.prefs.DataStorePreferences
import app.prefs.DebugFlags
import app.sync.SyncGuard
import app.ui.AccountNavigationClickListener
import app.work.WorkSetup
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.fragments.MyEmpFragment
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.LargeLoginFragment
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.SocialLoginFragment
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.BasketCounterResponse
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse

/**
 * The type of target depends on the entry point. onComplete needs an Intent, accept needs the type
 * chosen by kind, and execute needs a WorkSetup. A mismatched construction throws
 * ClassCastException.
 */
class ResponseHandler(
    private val target: Any,
    private val kind: Int,
) : OnCompleteListener<Any?>, Hook, SyncGuard.Section {
    override fun onComplete(task: Task<Any?>) {
        ActivityCallback.handleIntent(target as Intent)
    }

    // kind selects which target this handler serves.
    override fun accept(value: Any?) {
        when (kind) {
            1 -> {
                val f = target as MyEmpFragment
                val response = value as ShopResponse<*>

                val viewModel = f.accountViewModel
                if (viewModel != null) {
                    // The count is dropped when the fragment has no view model. response.data must
                    // be a BasketCounterResponse.
                    viewModel.openCartCount.value = (response.data as BasketCounterResponse).count
                }
            }

            2 -> {
                val e = target as LargeLoginFragment
                val download = value as Throwable
                // Progress is hidden before the resumed check, so it clears even when the error
                // itself is not shown.
                e.hideProgress()
                if (e.isResumedSafely()) {
                    if (download is ApiException) {
                        val parseErrorResponse = ApiErrorParser.parseErrorResponse(download.response)
                        val code = parseErrorResponse.getCode()
                        // If recaptcha is missing, login is retried with the fields' current text
                        // and the stored sec feature value. Without a binding, username and
                        // password are null.
                        if (parseErrorResponse.isRecaptchaMissing()) {
                            val username = e.binding?.usernameLayout?.editText?.text?.toString()
                            val password = e.binding?.passwordLayout?.editText?.text?.toString()
                            val secFeatureValue = DataStorePreferences.readSecFeatureValue()
                            e.loginWithCredentials(username, password, secFeatureValue)
                        } else if (!e.dismissRequested) {
                            val binding = e.binding
                            if (binding != null) {
                                val context = e.context
                                binding.usernameLayout.error =
                                    context?.let { androidx.media.ErrorTexts.fromCode(code, it) }
                            }
                            e.binding?.usernameLayout?.requestFocus()
                        } else {
                            val context = e.context
                            // Without a context no dialog is built or shown.
                            val dialog = if (context != null) {
                                val errorMessage = androidx.media.ErrorTexts.fromCode(code, context)
                                val builder = CustomDialogFragment.Builder()
                                builder.headerType = 1
                                builder.title = e.getString(R.string.app_error)
                                builder.message = errorMessage
                                builder.rightButtonTitle = e.getString(android.R.string.ok)
                                builder.rightBtnClickListener = AccountNavigationClickListener(e, 1)
                                builder.build()
                            } else {
                                null
                            }
                            dialog?.show(e.parentFragmentManager, null)
                        }
                    } else {
                        // Failures that are not ApiException go to showError unparsed.
                        e.showError(download)
                    }
                    download.message
                    if (DebugFlags.loggingEnabled) {}
                }
            }

            3 -> {
                val e = target as SocialLoginFragment

                val throwable = value as Throwable
                e.hideProgress()

                if (e.isResumedSafely()) {

                    if (throwable is ApiException) {
                        val parsed = ApiErrorParser.parseErrorResponse(throwable.response)
                        val code = parsed.getCode()
                        e.showErrorDialog(code)
                    } else e.showError(throwable)

                    throwable.message
                    if (DebugFlags.loggingEnabled) {}
                }
            }

            else -> {
                // Any kind other than 1, 2 or 3 lands here, and the response is forwarded whether
                // or not it succeeded.
                val e = target as ShopResponseCallback

                val response = value as ShopResponse<*>

                response.isSuccess()
                e.accept(response)
            }

        }
    }

    override fun execute(): Any? {
        val setup = target as WorkSetup
        // Each active context is scheduled once with 1. Null is returned because the section
        // yields no result.
        for (context in setup.store.activeContexts()) {
            setup.scheduler.schedule(context, 1)
        }
        return null
    }

}
