/*
 * Handles failures and chained-task steps for several callers, with kind choosing the accept
 * branch. On the fragment branch, a failed load falls back to the login view and still refreshes
 * the basket counter. On the activity branch, a failed favorites load after login still closes the
 * login screen with a result code. construct() always throws, so any Gson construction through it
 * fails with target as the message, and then() runs target as a Runnable and returns an
 * already-completed task.
 */
package app.ui

import app.prefs.BasketCounterRequest
import app.prefs.CrashReporting
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.gson.JsonIOException
import com.google.gson.internal.ObjectConstructor
import de.syritia.blaetterkatalog.customer.emp.activity.LoginActivity
import de.syritia.blaetterkatalog.customer.emp.fragments.MyEmpFragment
import io.reactivex.rxjava3.functions.Consumer

/**
 * kind 0 expects a MyEmpFragment target, any other value a LoginActivity. then() casts target to
 * Runnable and construct() to String, both ignoring kind.
 */
class ErrorHandler(
    val target: Any,
    val kind: Int
) : Consumer<Any>, ObjectConstructor<Any>,
    Continuation<Any, Task<*>> {

    override fun accept(obj: Any) {
        when (kind) {

            0 -> {
                val fragment = target as MyEmpFragment
                val exception = obj as Throwable

                exception.message
                CrashReporting.loggingEnabled

                fragment.hideLoading()
                fragment.showChildFragment(LoginFragment())

                val repository = fragment.repository
                val activity = fragment.requireActivity()

                // The basket counter request runs even though this branch handles an error; its
                // result goes to the tasks-package ResponseHandler with kind 1 and its error to
                // CryptoHelper.
                BasketCounterRequest(
                    repository,
                    activity
                ).subscribe(
                    app.tasks.ResponseHandler(fragment, 1),
                    CryptoHelper()
                )
            }

            else -> {
                val activity = target as LoginActivity
                val exception = obj as Throwable

                CrashReporting.log("loadFavorites after login failed")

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

    override fun then(task: Task<Any>): Task<*> {
        val runnable = target as Runnable
        runnable.run()
        return Tasks.forResult<Void>(null)
    }
}
