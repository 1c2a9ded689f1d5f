/*
 * Handles shop responses and chained-task steps for several callers, with kind choosing the accept
 * branch. On the fragment branch, a successful basic-user-data response updates the header logo,
 * shows the logged-in account view, refreshes the basket counter and clears the view model's
 * string value; a failed one shows the login view and logs. On the activity branch, any response
 * closes the login screen with a result code. construct() always throws a JsonIOException carrying
 * target as its message.
 */
package app.ui

import app.prefs.BasketCounterRequest
import app.prefs.CrashReporting
import app.prefs.updateFontLabel
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.gson.JsonIOException
import com.google.gson.internal.ObjectConstructor
import java.util.concurrent.Callable
import de.syritia.blaetterkatalog.customer.emp.activity.LoginActivity
import de.syritia.blaetterkatalog.customer.emp.fragments.MyEmpFragment
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import io.reactivex.rxjava3.functions.Consumer

/**
 * kind picks the accept branch: 0 expects a MyEmpFragment target, any other value a LoginActivity.
 * construct() and then() ignore kind and cast target to String and Callable.
 */
class ResponseHandler(
    val target: Any,
    val kind: Int
) : Consumer<Any>,
    ObjectConstructor<Any>,
    Continuation<Any, Task<*>> {


    override fun accept(obj: Any) {
        when (kind) {

            0 -> {
                val fragment = target as MyEmpFragment

                val result = obj as ShopResponse<*>

                // Loading is hidden before the success check, so it goes away on both outcomes.
                fragment.hideLoading()

                if (result.isSuccess) {

                    // The binding may be null; the safe calls then pass nulls to updateFontLabel
                    // instead of failing here.
                    val binding = fragment.binding
                    val label = binding?.header?.logo?.logoText
                    val iconView = binding?.header?.logo?.logoImage

                    updateFontLabel(
                        iconView,
                        label,
                        binding?.header?.icon
                    )

                    fragment.showChildFragment(
                        AccountLoggedInFragment()
                    )

                    // Here the basket counter is refreshed only after a successful response; its
                    // result goes to the tasks-package ResponseHandler with kind 1 and its error
                    // to CryptoHelper.
                    BasketCounterRequest(
                        fragment.repository,
                        fragment.requireActivity()
                    ).subscribe(
                        app.tasks.ResponseHandler(fragment, 1),
                        CryptoHelper()
                    )

                    fragment.viewModel?.stringValue?.value = null

                } else {

                    fragment.showChildFragment(
                        LoginFragment()
                    )

                    CrashReporting.log(
                        "Failed basic user data call in nav_account start!"
                    )
                }
            }

            else -> {
                val activity = target as LoginActivity

                val result = obj as ShopResponse<*>

                // The response content is not inspected; the result code depends only on
                // forwardToAccount, and the intent is passed along only with code 9.
                if (activity.forwardToAccount) {
                    activity.setResult(9, activity.intent)
                } else {
                    activity.setResult(8)
                }

                activity.finish()
            }
        }
    }


    override fun construct(): Any {
        throw JsonIOException(target as String)
    }

    /**
     * The previous task's result is ignored; the task returned by the Callable's call() becomes
     * the next link in the chain.
     */
    override fun then(task: Task<Any>): Task<*> {
        val request = target as Callable<*>
        return request.call() as Task<*>
    }
}
