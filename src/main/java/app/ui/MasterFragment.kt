package app.ui

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import app.ui2.BaseActivity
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
     * @return the hosting [BaseActivity], or null if it is not alive
     */
    fun getEmpActivity(): BaseActivity? {
        // Assumes the host is a BaseActivity; any other host throws ClassCastException.
        return if (isActivityAlive()) activity as BaseActivity else null
    }

    /**
     * @return true if the host activity exists and is not finishing
     */
    fun isActivityAlive(): Boolean {
        if (isAdded) {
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
            (activity as BaseActivity).hideLoading()
        }
    }

    /**
     * @return true if the host activity is alive and the fragment has reached the required
     * lifecycle state
     */
    fun isResumedSafely(): Boolean {
        // Also requires the fragment to be resumed. Dialogs and activity launches in showError
        // depend on this.
        return isActivityAlive() && isResumed
    }

    fun showError(error: Throwable?) {
        if (isResumedSafely()) {
            val maintenance = error is retrofit2.HttpException
            // A null error or an HttpException falls through to MaintenanceActivity. Every other error
            // gets the generic dialog.
            if (error != null && !maintenance) {
                val builder = CustomDialogFragment.Builder()
                builder.headerType = 1
                builder.title = getString(R.string.app_error)
                builder.message = getString(R.string.app_something_went_wrong)
                val okText = getString(android.R.string.ok)
                builder.rightButtonTitle = okText
                builder.rightClickListener = NoOpClickListener()
                builder.build().show(parentFragmentManager, null)
                return
            }
            val intent = Intent(context, MaintenanceActivity::class.java)
            // Does nothing until onCreate has registered launcher.
            launcher?.launch(intent)
        }
    }

    @Suppress("SameParameterValue")
    open fun setProgressVisible(visible: Boolean) {
        if (isActivityAlive()) {
            (activity as BaseActivity).showLoading(visible)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Until this runs, showError cannot open MaintenanceActivity.
        launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ResponseForwarder(this))
        lockPortrait()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the host's loading view every time onDestroy runs.
        hideLoading()
    }

    /**
     * Hides the progress shown while this screen loads.
     */
    open fun hideProgress() {
        setProgressVisible(false)
    }

    /**
     * Runs when the fragment is created; screens that must stay upright lock the orientation here.
     */
    open fun lockPortrait() {
    }

    /**
     * Run by login screens when they start again: a progress left from before they stopped is hidden.
     */
    fun refreshContent() {
        hideProgress()
    }

    abstract fun initContent()
}
