/*
 * Stores string values in the SDK's private SharedPreferences file, under the caller's key with a
 * prefix taken from a string resource in front of it. Both operations need
 * KlarnaMobileSDKCommon.application. If the application or the preferences are missing, they log a
 * warning and return a failed Result instead of throwing. A null value removes the key, and a read
 * of a missing key succeeds with null.
 */
package storage

import android.content.Context
import android.content.SharedPreferences
import logging.KlarnaLogger as Logger
import com.klarna.mobile.sdk.api.KlarnaMobileSDKCommon
import de.syritia.blaetterkatalog.customer.emp.R
import tasks.TaskHelper

class PreferencesDataStorage: DataStorage {

    override suspend fun putValue(key: String, value: String?): Result<Unit> {
        val context = KlarnaMobileSDKCommon.application ?: run {
            Logger.w(this, "Failed to put value. Error: context is null")
            return TaskHelper.failure("Failed to put value. Error: context is null")
        }
        // The prefix comes from a string resource, so a prefix "p_" and the key "token" give the
        // stored name "p_token"; getValue must build the name the same way.
        val prefix = context.getString(R.string.shared_prefs_sdk_prefix_klarna_inapp_sdk)
        val keyName = "$prefix$key"
        // The provider reads the application again on its own, so it can still return null after
        // the check above passed.
        val sharedPreferences = PreferencesProvider.getSharedPreferences() ?: run {
            Logger.w(this, "Failed to put value. Error: SharedPreferences is null")
            return TaskHelper.failure("Failed to put value. Error: SharedPreferences is null")
        }
        val editor = sharedPreferences.edit()
        if (value != null) {
            editor.putString(keyName, value)
        } else {
            // Removing the key makes a later getValue succeed with null, the same as for a key
            // that was never written.
            editor.remove(keyName)
        }
        // apply writes to disk in the background, so success is returned before the write is on
        // disk, though reads through these preferences see the new value at once.
        editor.apply()
        return Result.success(Unit)
    }

    override suspend fun getValue(key: String): Result<String?> {
        val context = KlarnaMobileSDKCommon.application ?: run {
            Logger.w(this, "Failed to get value. Error: context is null")
            return TaskHelper.failure("Failed to get value. Error: context is null")
        }
        val prefix = context.getString(R.string.shared_prefs_sdk_prefix_klarna_inapp_sdk)
        val keyName = "$prefix$key"
        val sharedPreferences = PreferencesProvider.getSharedPreferences() ?: run {
            Logger.w(this, "Failed to get value. Error: SharedPreferences is null")
            return TaskHelper.failure("Failed to get value. Error: SharedPreferences is null")
        }
        return Result.success(sharedPreferences.getString(keyName, null))
    }

    /**
     * This named companion object is the only source of preferences for both operations.
     */
    internal companion object PreferencesProvider {
        fun getSharedPreferences(): SharedPreferences? {
            return KlarnaMobileSDKCommon.application?.run {
                // If resources are null, a warning is logged and the file name becomes null.
                val sharedPrefsFileName = KlarnaMobileSDKCommon.application?.resources?.run {
                    getString(R.string.shared_prefs_sdk_file_klarna_inapp_sdk)
                } ?: run {
                    Logger.w(this@PreferencesProvider, "Failed to get SharedPreferences file name. Error: Application is null")
                    null
                }
                // Inside run on the Application, this call resolves to the Context's two-argument
                // getSharedPreferences, not to the provider's own method.
                getSharedPreferences(sharedPrefsFileName, Context.MODE_PRIVATE)
            } ?: run {
                // Here this is the provider object, because this run has no receiver.
                Logger.w(this, "Failed to get SharedPreferences. Error: Application is null")
                null
            }
        }
    }
}
