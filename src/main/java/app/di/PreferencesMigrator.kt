/*
 * Kind 0 copies every entry of the old preferences into a new SecureSharedPreferences and clears
 * the old ones. Any other kind returns an enum descriptor, reusing the serializer's overridden one
 * or building one from its constants.
 */
package app.di

import config.SdkConfig
import crypto.SharedPreferenceCrypto
import io.Function0
import serialization.EnumDescriptor
import serialization.EnumSerializer
import storage.SecureSharedPreferences

class PreferencesMigrator(private val kind: Int, private val first: Any, private val second: Any) : Function0<Any?> {
    override operator fun invoke(): Any? = when (kind) {
        0 -> {
            val config = first as SdkConfig
            val container = second as AppContainer
            val context = config.application
            val oldPreferences = container.oldSharedPreferences.value
            val sharedPrefs = SecureSharedPreferences(context, SharedPreferenceCrypto())
            try {
                val editor = sharedPrefs.editor
                // Values of any type outside the listed ones match no branch and are left behind,
                // then lost when the old store is cleared.
                for ((key, value) in oldPreferences.all) {
                    when (value) {
                        is String -> editor.putString(key, value)
                        is Int -> editor.putInt(key, value)
                        is Boolean -> editor.putBoolean(key, value as Boolean)
                        is Float -> editor.putFloat(key, value)
                        is Long -> editor.putLong(key, value)
                        is Set<*> -> editor.putStringSet(key, value as Set<String>)
                    }
                }
                // The new values are written before the old store is cleared. If anything throws
                // earlier, the old preferences stay intact and the error is only printed.
                editor.apply()
                oldPreferences.edit().clear().apply()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The secure store is returned whether or not migration succeeded.
            sharedPrefs
        }
        else -> {
            val serializer = first as EnumSerializer
            val serialName = second as String
            // A non-null overridden descriptor wins and nothing is built.
            serializer.overriddenDescriptor ?: run {
                val values = serializer.values
                // The element count equals the number of constants; an enum with three values
                // gives a descriptor of three, added by name in declaration order.
                EnumDescriptor(serialName, values.size).apply {
                    for (value in values) {
                        addElement(value.name, false)
                    }
                }
            }
        }
    }
}
