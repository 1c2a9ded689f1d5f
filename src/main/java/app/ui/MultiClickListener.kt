package app.ui

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.ApiErrorParser
import app.tasks.ResponseHandler
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.fragments.BrowserFragment
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.PasskeyRecoveryFragment
import dialog.CustomDialogFragment
import app.prefs.CrashReporting
import io.reactivex.rxjava3.functions.Consumer
import retrofit2.HttpException
import unnamed.ErrorCatalog

/**
 * Serves refresh, content commit and error callbacks. consumer must be the type each entry point
 * casts it to. (The content commit, which R8 merged in from androidx.core, stands in
 * MultiClickListenerMerged.kt, left out.)
 */
class MultiClickListener(
    val consumer: Any,
    val kind: Int,
) : SwipeRefreshLayout.OnRefreshListener, Consumer<Any> {

    override fun onRefresh() {
        // Pull-to-refresh always reloads with true.
        val fragment = consumer as BrowserFragment
        fragment.reloadPage(true)
    }

    override fun accept(error: Any) {
        when (kind) {
            2 -> {
                val fragment = consumer as PasskeyRecoveryFragment
                val throwable = error as Throwable
                fragment.hideLoading()
                // Loading is hidden whatever the state. Any dialog appears only while resumed.
                if (fragment.isResumedSafely()) {
                    // An HttpException gets a dialog built from its parsed error code, and none without a
                    // context. Other errors go to showError.
                    if (throwable is HttpException) {
                        val errorBody = ApiErrorParser.parseErrorResponse(throwable.response())
                        errorBody.code
                        val context = fragment.context
                        val dialog: CustomDialogFragment?
                        if (context != null) {
                            val message = ErrorCatalog.message(errorBody.code, context)
                            val builder = CustomDialogFragment.Builder()
                            builder.headerType = 1
                            builder.title = fragment.getString(R.string.app_error)
                            builder.message = message
                            val okText = fragment.getString(android.R.string.ok)
                            builder.rightButtonTitle = okText
                            builder.rightClickListener = NoOpClickListener()
                            dialog = builder.build()
                        } else {
                            dialog = null
                        }
                        dialog?.show(fragment.parentFragmentManager, null)
                    } else {
                        fragment.showError(throwable)
                    }
                    throwable.message
                    CrashReporting.loggingEnabled
                }
            }
            else -> {
                val handler = consumer as ResponseHandler
                val throwable = error as Throwable
                // Both branches pass the throwable on; only an HttpException has its body parsed first.
                if (throwable is HttpException) {
                    val body = ApiErrorParser.parseErrorResponse(throwable.response())
                    body.toString()
                    CrashReporting.loggingEnabled
                    handler.accept(throwable)
                } else {
                    handler.accept(throwable)
                }
            }
        }
    }}
