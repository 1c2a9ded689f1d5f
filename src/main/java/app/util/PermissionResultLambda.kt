/*
 * Turns granted and denied collections back into a per-permission grant array and hands it to
 * PermissionResultDispatcher under the same request code.
 */
package app.util

import android.content.pm.PackageManager

class PermissionResultLambda(private val permissions: Array<String>) : (Boolean, Int, Collection<String>, Collection<String>) -> Unit {
    
    /**
     * Only grantedPermissions and the stored permissions decide each entry. isGranted and
     * deniedPermissions are not read.
     */
    override fun invoke(isGranted: Boolean, requestCode: Int, grantedPermissions: Collection<String>, deniedPermissions: Collection<String>) {
        // Convert to a grant results array
        val grantResults = permissions.map { if (grantedPermissions.contains(it)) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }.toTypedArray()
        PermissionResultDispatcher.dispatchPermissionResult(requestCode, permissions, grantResults)
    }
}
