package app.util

import android.app.Activity
import android.content.pm.PackageManager
import android.util.SparseArray
import androidx.core.content.ContextCompat

/**
 * Holds pending permission callbacks and dispatches results to them.
 */
object PermissionResultDispatcher {
    
    private val pendingCallbacks = SparseArray<(Boolean, Int, Collection<String>, Collection<String>) -> Unit>()
    private var requestCodeBase = 1000
    
    /**
     * Dispatches permission results to the appropriate callback.
     */
    fun dispatchPermissionResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: Array<Int>
    ) {
        val callback = pendingCallbacks[requestCode]
        if (callback != null) {
            // The callback is removed before it is invoked, so each request code is answered at
            // most once. An unknown code is ignored.
            pendingCallbacks.remove(requestCode)
            
            // Validate array consistency
            val grantedPermissions = if (permissions.size != grantResults.size) {
                emptyList<String>()
            } else {
                // Safe pairing with zip
                permissions.zip(grantResults)
                    .partition { (_, result) -> result == PackageManager.PERMISSION_GRANTED }
                    .first.map { (permission, _) -> permission }
            }
            
            // all() is true for an empty array, so an empty result counts as granted only when no permissions were requested.
            val allGranted = (grantResults.isNotEmpty() || permissions.isEmpty()) &&
                grantResults.all { it == PackageManager.PERMISSION_GRANTED }
            val deniedPermissions = if (permissions.size == grantResults.size) {
                permissions.zip(grantResults)
                    .partition { (_, result) -> result == PackageManager.PERMISSION_GRANTED }
                    .second.map { (permission, _) -> permission }
            } else {
                emptyList<String>()
            }
            
            callback.invoke(allGranted, requestCode, grantedPermissions, deniedPermissions)
        }
    }
    
    /**
     * Gets the list of permissions that are not yet granted.
     */
    fun getMissingPermissions(activity: android.app.Activity, permissions: Array<String>): Array<String> {
        // Keeps the input order, and a permission listed twice stays listed twice.
        val missingPermissions = mutableListOf<String>()
        
        permissions.forEach { permission ->
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission)
            }
        }
        
        return missingPermissions.toTypedArray()
    }
}
