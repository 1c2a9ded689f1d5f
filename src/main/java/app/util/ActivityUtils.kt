/*
 * Answers how an activity was launched: whether the app has more than one task, whether it was
 * started for a result, and whether its caller belongs to this app.
 */
package app.util

import android.app.ActivityManager
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.klarna.mobile.sdk.activity.KlarnaRedirectLauncherActivity
import com.klarna.mobile.sdk.api.KlarnaMobileSDKCommon
import logging.KlarnaLogger as Logger

internal object ActivityUtils {
    fun hasMultipleTasks(context: AppCompatActivity): Boolean {
        runCatching {
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Any failure while reading tasks is logged and treated as a single task, returning
            // false.
            if (am.appTasks.size > 1) {
                return true
            }
        }.onFailure { exception ->
            exception.message?.let { Logger.error(context, it) }
        }
        return false
    }

    fun hasCallingActivity(context: AppCompatActivity): Boolean {
        return context.callingActivity != null
    }

    fun KlarnaRedirectLauncherActivity.isCalledFromSelf(): Boolean {
        // A missing calling activity, as when the activity was not started for a result, counts as
        // called from this app.
        val callingApplicationPackage =
            callingActivity?.packageName ?: return true
        // When the application or its package is unavailable, the sentinel "not-available" makes
        // the comparison fail, so a known caller is then treated as foreign.
        val ourApplicationPackage = KlarnaMobileSDKCommon.application?.applicationContext?.packageName
            ?: "not-available"

        return callingApplicationPackage == ourApplicationPackage
    }
}
