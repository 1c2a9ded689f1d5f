package app.ui

import app.components.ObjectSource
import app.functions.Hook
import app.handlers.DispatchingConsumer
import app.install.InstallationTask
import app.prefs.BasketCounterRequest
import app.prefs.DebugFlags
import app.prefs.updateFontLabel
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import de.syritia.blaetterkatalog.customer.emp.activity.LoginActivity
import de.syritia.blaetterkatalog.customer.emp.fragments.MyEmpFragment
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse

/**
 * kind picks the accept branch: 0 expects a MyEmpFragment target, any other value a LoginActivity.
 * e() and then() ignore kind and cast target to String and InstallationTask.
 */
class ResponseHandler(
    val target: Any,
    val kind: Int
) : Hook,
    com.google.gson.internal.n_2,
    ObjectSource,
    Continuation<Any, Task<*>> {


    override fun accept(obj: Any) {
        when (kind) {

            0 -> {
                val fragment = target as MyEmpFragment

                val result = obj as ShopResponse

                // Hidden before the branch, so both success and failure clear the progress
                // indicator.
                fragment.hideProgress()

                if (result.isSuccess) {

                    val binding = fragment.binding
                    val label = binding?.content?.header?.title
                    val iconView = binding?.content?.header?.icon

                    updateFontLabel(
                        iconView,
                        label,
                        binding?.content?.container
                    )

                    fragment.showChildFragment(
                        AccountLoggedInFragment()
                    )

                    BasketCounterRequest(
                        fragment.repository,
                        fragment.requireActivity()
                    ).subscribe(
                        DispatchingConsumer(fragment, 1),
                        CryptoHelper()
                    )

                    fragment.viewModel?.stringValue?.value = null

                } else {

                    fragment.showChildFragment(
                        LoginFragment()
                    )

                    DebugFlags.log(
                        "Failed basic user data call in nav_account start!"
                    )
                }
            }

            else -> {
                val activity = target as LoginActivity

                // The response content is not read; only forwardToAccount decides between result
                // 9, which returns the activity's own intent, and 8.
                val result = obj as ShopResponse

                if (activity.forwardToAccount) {
                    activity.setResult(9, activity.intent)
                } else {
                    activity.setResult(8)
                }

                // setResult must come before finish so the caller receives the code.
                activity.finish()
            }
        }
    }


    /**
     * Always throws; target must be a String on this path.
     */
    override fun e(): Any {
        throw com.google.gson.k_2(target as String)
    }

    /**
     * The previous task's result is ignored; the task returned by InstallationTask.call() becomes
     * the next link in the chain.
     */
    override fun then(task: Task<Any>): Task<*> {
        val request = target as InstallationTask
        return request.call() as Task<*>
    }
}
