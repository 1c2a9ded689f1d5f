package app.callback2

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import de.syritia.blaetterkatalog.customer.emp.fragments.MyEmpFragment

/**
 * Callback shared by several call sites; [kind] selects what [onActivityResult] does. (The
 * library members R8 merged in stand in DelegatingCallbackMerged.kt, left out.)
 */
class DelegatingCallback(val payload: Any, val kind: Int) : ActivityResultCallback<Any?> {

    /**
     * The kind must match the payload type: kind 0 expects a PermissionFragment, and any other
     * value expects a MyEmpFragment. A mismatch throws ClassCastException.
     */
    override fun onActivityResult(responseEvent: Any?) {
        when (kind) {
            0 -> {
                val permissionFragment = payload as PermissionFragment
                @Suppress("UNCHECKED_CAST")
                val grantMap = responseEvent as Map<String, Boolean>
                val granted = grantMap.filter { it.value }.keys
                val denied  = grantMap.filter { !it.value }.keys
                // Success means nothing was denied, so an empty result map counts as success, with
                // both sets empty.
                val isSuccess = denied.isEmpty()

                // Deliver result to current request
                permissionFragment.pendingRequests.removeFirstOrNull()?.let {
                    it.callback.invoke(isSuccess, it.requestCode, granted, denied)
                }

                // Launch next request if any
                permissionFragment.launching = false
                // The flag is cleared before this call; otherwise processNextRequest would return
                // at once and the queue would stall.
                permissionFragment.processNextRequest()
            }
            else -> {
                val myEmpFragment = payload as MyEmpFragment
                val data = responseEvent as ActivityResult
                // Only result code 9 has an effect; every other result is ignored.
                if (data.resultCode == 9) {
                    // Detached and attached again, the tab makes its view anew and onViewCreated
                    // loads the user.
                    val trans = myEmpFragment.parentFragmentManager.beginTransaction()
                    trans.detach(myEmpFragment)
                    trans.commit()
                    // A second transaction is built and committed on its own, after the first one.
                    val trans2 = myEmpFragment.parentFragmentManager.beginTransaction()
                    trans2.attach(myEmpFragment)
                    // The detach took it off as the primary navigation fragment; it is set again.
                    trans2.setPrimaryNavigationFragment(myEmpFragment)
                    trans2.commit()
                }
            }
        }
    }
}
