/*
 * One handler object serves several callback roles, and target is cast according to the entry
 * point called: onComplete finishes a wakeful Intent, execute reschedules stored contexts through
 * a WorkSetup, and accept dispatches on kind. In accept, kind 1 updates a fragment's basket count,
 * kinds 2 and 3 handle login failures in two different fragments, and any other kind forwards a
 * shop response to a ShopResponseCallback. A mismatch between kind, target and value type throws
 * ClassCastException at the cast.
 */
package app.tasks

import android.content.Intent
import app.api.ApiErrorParser
import dialog.CustomDialogFragment
import app.prefs.CrashReporting
import app.prefs.DataStorePreferences
import app.auth.callbacks.ShopResponseCallback
import app.ui.AccountNavigationClickListener
import app.work.WorkSetup
import androidx.legacy.content.WakefulBroadcastReceiver
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.fragments.MyEmpFragment
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.LargeLoginFragment
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.SocialLoginFragment
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.BasketCounterResponse
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import io.reactivex.rxjava3.functions.Consumer
import retrofit2.HttpException
import unnamed.ErrorCatalog

class ResponseHandler(
    private val target: Any,
    private val kind: Int,
) : OnCompleteListener<Any?>, Consumer<Any>, SynchronizationGuard.CriticalSection<Any?> {
    override fun onComplete(task: Task<Any?>) {
        // Releases the wakeful hold for the Intent stored as target once the task finishes.
        WakefulBroadcastReceiver.completeWakefulIntent(target as Intent)
    }

    // kind selects which target this handler serves.
    override fun accept(value: Any) {
        when (kind) {
            1 -> {
                val f = target as MyEmpFragment
                val response = value as ShopResponse<*>

                // If the fragment has no account view model yet, the basket count is dropped
                // silently.
                val viewModel = f.accountViewModel
                if (viewModel != null) {
                    // Assumes the response data is a BasketCounterResponse; any other data type
                    // throws ClassCastException.
                    viewModel.count.value = (response.data as BasketCounterResponse).count
                }
            }

            2 -> {
                val e = target as LargeLoginFragment
                val download = value as Throwable
                // Loading is hidden before the resumed check, so it is cleared even when no error
                // is shown.
                e.hideLoading()
                if (e.isResumedSafely()) {
                    if (download is HttpException) {
                        val parseErrorResponse = ApiErrorParser.parseErrorResponse(download.response())
                        val code = parseErrorResponse.getCode()
                        // A missing recaptcha is treated as retryable: the login is resent with
                        // the current username and password field texts and the stored sec feature
                        // value.
                        if (parseErrorResponse.isRecaptchaMissing()) {
                            val username = e.binding?.editUsername?.editText?.text?.toString()
                            val password = e.binding?.editPassword?.editText?.text?.toString()
                            val secFeatureValue = DataStorePreferences.readSecFeatureValue()
                            e.loginWithCredentials(secFeatureValue, username, password)
                        } else if (!e.dismissRequested) {
                            val binding = e.binding
                            if (binding != null) {
                                val context = e.context
                                binding.editUsername.error =
                                    context?.let { ErrorCatalog.message(code, it) }
                            }
                            e.binding?.editUsername?.requestFocus()
                        } else {
                            val context = e.context
                            // No dialog is built when the fragment has no context, so nothing is
                            // shown then.
                            val dialog = if (context != null) {
                                val errorMessage = ErrorCatalog.message(code, context)
                                val builder = CustomDialogFragment.Builder()
                                builder.headerType = 1
                                builder.title = e.getString(R.string.app_error)
                                builder.message = errorMessage
                                builder.rightButtonTitle = e.getString(android.R.string.ok)
                                builder.rightClickListener = AccountNavigationClickListener(e, 1)
                                builder.build()
                            } else {
                                null
                            }
                            dialog?.show(e.parentFragmentManager, null)
                        }
                    } else {
                        // Failures that are not HTTP errors carry no parsed code and go to
                        // showError.
                        e.showError(download)
                    }
                    download.message
                    if (CrashReporting.loggingEnabled) {}
                }
            }

            3 -> {
                val e = target as SocialLoginFragment

                val throwable = value as Throwable
                e.hideLoading()

                // Errors arriving while the fragment is not resumed are not shown; only loading is
                // hidden.
                if (e.isResumedSafely()) {

                    if (throwable is HttpException) {
                        val parsed = ApiErrorParser.parseErrorResponse(throwable.response())
                        val code = parsed.getCode()
                        // Unlike kind 2, every HTTP error code goes to a single error dialog.
                        e.showErrorDialog(code)
                    } else e.showError(throwable)

                    throwable.message
                    if (CrashReporting.loggingEnabled) {}
                }
            }

            else -> {
                val e = target as ShopResponseCallback

                val response = value as ShopResponse<*>

                response.isSuccess()
                e.accept(response)
            }

        }
    }

    /**
     * Schedules each active context loaded from the WorkSetup's store with argument 1 and returns
     * null; an empty store schedules nothing.
     */
    override fun execute(): Any? {
        val setup = target as WorkSetup
        for (context in setup.store.loadActiveContexts()) {
            setup.scheduler.schedule(context, 1)
        }
        return null
    }

}
