/*
 * Answers a permission request from the web chrome client, either at once or through a queued
 * PermissionFragment. Checks run in this order: activity present, all permissions already granted,
 * every missing permission declared in the manifest, activity a FragmentActivity, and a second
 * grant check. Every outcome goes through reportResult, which sends a BridgeEvent to the
 * container's event sink when there is one and always writes a log line. When a real request is
 * needed, a callback stored under a new request code in
 * PermissionResultDispatcher.pendingCallbacks logs the result and answers the decision.
 */
package app.callback2

import android.content.pm.PackageManager
import bo.Logger
import ef.toStringList
import app.di2.DependencyContainer
import app.view.IntegrationViewResolver
import app.device.ReferenceDelegate
import app.util.PermissionResultDispatcher
import app.util.PermissionResultLambda
import app.webview.PermissionWebChromeClient
import w1.BackStackRecord
import w1.FragmentActivity
import analytics2.BridgeEvent
import app.logging2.EventLogMapper
import analytics.builder.PermissionPayload

class PermissionRequester(holder: DependencyContainer) : ListCallback {

    /**
     * Read through ReferenceDelegate and typed nullable; every use guards with ?., so a null
     * container means no event sink and no activity.
     */
    private val dependencyContainer: DependencyContainer? by ReferenceDelegate(holder)

    override fun deliver(list: ArrayList<String>, decision: PermissionWebChromeClient.PermissionDecision) {
        reportResult(BridgeEvent.PERMISSIONS_REQUEST, list, null, null, "Request permissions: $list")

        val viewHandle = dependencyContainer?.viewHost()
        val app = (viewHandle as IntegrationViewResolver?)?.getActivity()
        // With no activity there is nothing to ask from, so the request is answered as denied.
        if (app == null) {
            reportResult(BridgeEvent.PERMISSIONS_MISSING_ACTIVITY, list, null, null, "Activity reference not found")
            decision.respond(false)
            return
        }
        val permissions = list.toTypedArray()

        val missingPermissions = PermissionResultDispatcher.getMissingPermissions(app, permissions)
        // Nothing is missing, so the decision is answered true without showing any permission UI.
        if (missingPermissions.isEmpty()) {
            reportResult(BridgeEvent.PERMISSIONS_ALREADY_GRANTED, list, list, null, "Already granted permissions: $list")
            decision.respond(true)
            return
        }

        // Check if the permissions are declared in the manifest
        val declaredPermissions = try {
            // The permissions the app's manifest requests; if the package lookup fails this is
            // null, and then every missing permission counts as undeclared.
            app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.logError(PermissionResultDispatcher, "Failed to get manifest permissions: ${e.message}")
            null
        }
        for (missingPermission in missingPermissions) {
            // One undeclared permission fails the whole request. Example: list [A, B] with A
            // granted and B missing and undeclared logs granted [A] and denied [B], then responds
            // false.
            if (declaredPermissions == null || missingPermission !in declaredPermissions) {
                // Missing permission is not declared in the manifest
                reportResult(
                    BridgeEvent.PERMISSIONS_NOT_DECLARED,
                    list,
                    list - missingPermissions.toSet(),
                    missingPermissions.toStringList(),
                    "Permissions not declared: $missingPermissions"
                )
                decision.respond(false)
                return
            }
        }

        // Build the request code
        val requestCode = ++PermissionResultDispatcher.requestCodeBase
        // Stored before any dispatch below, so the synthetic results sent for a
        // non-FragmentActivity or for permissions granted in the meantime can find it under
        // requestCode.
        PermissionResultDispatcher.pendingCallbacks[requestCode] = { granted, _, permissionsGranted, permissionsDenied ->
            if (granted) {
                reportResult(BridgeEvent.PERMISSIONS_GRANTED, list, permissionsGranted, permissionsDenied, "Permissions granted: $permissionsGranted")
            } else {
                reportResult(BridgeEvent.PERMISSIONS_DENIED, list, permissionsGranted, permissionsDenied, "Permissions denied: $permissionsDenied")
            }
            decision.respond(granted)
        }

        // Without a FragmentActivity no fragment can be shown, so every permission is reported as
        // denied through the dispatcher.
        if (app !is FragmentActivity) {
            // Aborting the request, as we cannot show a fragment
            Logger.log(PermissionResultDispatcher, "activity is not a FragmentActivity")
            val grantResults = arrayOfNulls<Int>(permissions.size)
            for (i in permissions.indices) {
                grantResults[i] = PackageManager.PERMISSION_DENIED
            }
            PermissionResultDispatcher.dispatchPermissionResult(requestCode, permissions, grantResults)
            return
        }
        // Check if permission was granted in the meantime
        val notGrantedPermissions = PermissionResultDispatcher.getMissingPermissions(app, permissions)
        // The grant check is repeated at this point; if everything has been granted by now, a
        // result with every permission granted is dispatched instead of launching a request.
        if (notGrantedPermissions.isEmpty()) {
            val grantResults = arrayOfNulls<Int>(permissions.size)
            for (i in permissions.indices) {
                grantResults[i] = PackageManager.PERMISSION_GRANTED
            }
            PermissionResultDispatcher.dispatchPermissionResult(requestCode, permissions, grantResults)
            return
        }

        // Start permissions request
        val tag = "PermissionFragment"
        // A fresh fragment is always built but is used only when no PermissionFragment already
        // exists under the tag.
        val permissionFragment = PermissionFragment()
        val callback = PermissionResultLambda(permissions)

        // An existing fragment found under the tag receives the request; otherwise a new one is
        // added.
        val frag = app.supportFragmentManager.findFragmentByTag(tag) as? PermissionFragment
        val targetFragment = frag ?: permissionFragment
        if (frag == null) {
            try {
                val fragmentManager = app.supportFragmentManager
                // Adds the new fragment to the activity's fragment manager under the tag, so a
                // later request can find and reuse it.
                val transaction = BackStackRecord(fragmentManager)
                transaction.doAddOp(0, permissionFragment, tag, 1)
                transaction.k()
            } catch (t: Throwable) {
                Logger.logError(permissionFragment, "PermissionFragment failed to add itself", t)
                // If the fragment could not be added, the callback gets every requested permission
                // as denied and nothing is queued.
                callback.invoke(false, requestCode, emptyList(), permissions.asList())
                return
            }
        }
        // enqueue actual permission request
        try {
            // The request goes to the back of the queue; processNextRequest launches it only when
            // no earlier request is still waiting for its result.
            targetFragment.pendingRequests.addLast(PermissionFragment.PermissionRequest(requestCode, permissions, callback))
            targetFragment.processNextRequest()
        } catch (t: Throwable) {
            Logger.logError(permissionFragment, "Failed to request permissions", t)
            callback.invoke(false, requestCode, emptyList(), permissions.asList())
        }
    }

    /**
     * Logs a permission request event with the provided result.
     *
     * @param event Permission request event type.
     * @param requested List of originally requested permissions.
     * @param granted List of granted permissions (nullable).
     * @param denied List of denied permissions (nullable).
     * @param message Human readable description logged together with the event.
     */
    fun reportResult(event: BridgeEvent, requested: List<String>, granted: Collection<*>?, denied: Collection<*>?, message: String) {
        // Without an event sink, only the log line below is written.
        val eventSink = dependencyContainer?.eventSink()
        if (eventSink != null) {
            val entry = EventLogMapper.toLogEntry(event).apply {
                withPayload(
                    PermissionPayload(
                        requestedPermissions = requested,
                        grantedPermissions = granted,
                        deniedPermissions = denied
                    )
                )
            }
            eventSink.logEvent(entry)
        }

        Logger.log(this, message)
    }

}
