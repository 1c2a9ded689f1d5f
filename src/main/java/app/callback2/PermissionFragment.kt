/*
 * Queues permission requests and runs them one at a time through a single multiple-permissions
 * launcher that is registered when the fragment attaches. A caller adds a PermissionRequest to
 * pendingRequests and calls processNextRequest. The launcher's result goes to DelegatingCallback
 * with kind 0, which removes the head of the queue, invokes its callback, clears launching and
 * calls processNextRequest again. When the queue is empty, the fragment removes itself from its
 * fragment manager.
 */
package app.callback2

import android.content.Context
import logging.KlarnaLogger as Logger
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions
import app.util.PermissionResultLambda
import androidx.fragment.app.Fragment

/** Invisible fragment that requests permissions. */
class PermissionFragment : Fragment() {
    
    /**
     * Keeps the request code, permissions and result callback together, so the callback receives
     * the same code the request was queued with.
     */
    class PermissionRequest(
        val requestCode: Int,
        val permissions: Array<String>,
        val callback: PermissionResultLambda
    )

    lateinit var permissionRequestLauncher: ActivityResultLauncher<Array<String>>
    val pendingRequests = ArrayDeque<PermissionRequest>()
    /**
     * Is true while a launch is waiting for its result, so a second processNextRequest call during
     * that time launches nothing.
     */
    var launching = false

    @Suppress("UNCHECKED_CAST")
    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Registering in onAttach happens before the fragment is created, as
        // registerForActivityResult requires; the cast lets the Any?-typed callback accept the
        // contract's Map result.
        permissionRequestLauncher = registerForActivityResult(
            RequestMultiplePermissions(),
            DelegatingCallback(this, 0) as ActivityResultCallback<Map<String, Boolean>>
        )
    }

    fun processNextRequest() {
        if (launching) return

        // The request stays queued until its result arrives
        val next = pendingRequests.firstOrNull()
        if (next != null) {
            launching = true
            permissionRequestLauncher.launch(next.permissions)
        } else {
            // With nothing left to request, the fragment takes itself out synchronously; a failure
            // is only logged and never reaches the caller.
            try {
                val transaction = parentFragmentManager.beginTransaction()
                transaction.remove(this)
                transaction.commitNow()
            } catch (t: Throwable) {
                Logger.logError(this, "PermissionFragment failed to remove itself", t)
            }
        }
    }
}
