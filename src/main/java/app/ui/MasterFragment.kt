package app.ui

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import base.EMPActivity
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.activity.MaintenanceActivity
import dialog.CustomDialogFragment

/**
 * Every helper here checks the host with isActivityAlive() first, so calls after detach are
 * ignored.
 */
abstract class MasterFragment : Fragment() {
    var launcher: ActivityResultLauncher<Intent>? = null
    var loginLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * @return the hosting [EMPActivity], or null if it is not alive
     */
    fun getEmpActivity(): EMPActivity? {
        // Assumes the host is an EMPActivity; any other host throws ClassCastException.
        return if (isActivityAlive()) activity as EMPActivity else null
    }

    /**
     * @return true if the host activity exists and is not finishing
     */
    fun isActivityAlive(): Boolean {
        if (l0()) {
            val host = activity
            if (host != null && !host.isFinishing) {
                return true
            }
        }
        return false
    }

    /**
     * Hides loading view
     */
    open fun hideLoading() {
        if (isActivityAlive()) {
            (activity as EMPActivity).hideLoading()
        }
    }

    /**
     * @return true if the host activity is alive and the fragment has reached the required
     * lifecycle state
     */
    fun isResumedSafely(): Boolean {
        // Also requires field a to be at least 7. Dialogs and activity launches in showError
        // depend on this.
        return isActivityAlive() && a >= 7
    }

    fun showError(error: Throwable?) {
        if (isResumedSafely()) {
            val maintenance = error is yp.k_2
            // A null error or a yp.k_2 falls through to MaintenanceActivity. Every other error
            // gets the generic dialog.
            if (error != null && !maintenance) {
                val builder = CustomDialogFragment.Builder()
                builder.headerType = 1
                builder.title = getString(R.string.app_error)
                builder.message = getString(R.string.app_something_went_wrong)
                val okText = getString(android.R.string.ok)
                builder.rightButtonText = okText
                builder.rightButtonListener = NoOpClickListener()
                builder.build().show(g0(), null)
                return
            }
            val intent = Intent(context, MaintenanceActivity::class.java)
            // Does nothing until s0 has registered launcher.
            launcher?.launch(intent)
        }
    }

    @Suppress("SameParameterValue")
    open fun setProgressVisible(visible: Boolean) {
        if (isActivityAlive()) {
            (activity as EMPActivity).showLoading(visible)
        }
    }

    override fun s0(savedInstanceState: Bundle?) {
        super.s0(savedInstanceState)
        // Until this runs, showError cannot open MaintenanceActivity.
        launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ResponseForwarder(this))
    }

    override fun u0() {
        super.u0()
        // Clears the host's loading view every time u0 runs.
        hideLoading()
    }

    abstract fun initContent()
}
