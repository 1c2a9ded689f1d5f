package app.files

import android.content.Context
import android.util.Log

import com.google.android.gms.internal.measurement.zzpc
import com.google.android.gms.tasks.OnFailureListener

import app.support.Supplier

import text.LogoutCallback

import sdk.integration.CryptoSerializationRegistrar

import java.io.File
import java.io.IOException
import java.io.Reader
import java.io.StringWriter

class OptionalModuleUtils(val type: Int) : Supplier<Any>, OnFailureListener {

    /**
     * Called when modules install request could not be performed
     *
     * @see [OnFailureListener.onFailure]
     */
    override fun onFailure(e: Exception) {
        // Failure is only logged; nothing is retried or rethrown.
        Log.e("OptionalModuleUtils", "Failed to request modules install request", e)
    }

    /**
     * Any type other than 1, including SECONDARY's 2, takes the second branch.
     */
    override fun getValue(): Any? {
        when (type) {
            1 -> return zzpc.zzaf()
            else -> return zzpc.zzv().toInt()
        }
    }

    companion object {

        @JvmField
        val PRIMARY = OptionalModuleUtils(1)

        @JvmField
        val SECONDARY = OptionalModuleUtils(2)

        /**
         * @param context    context
         * @param writeLocal flag to write in local working directory, or private storage otherwise
         * @return exception file path for the specified mode
         */
        @JvmStatic
        fun getExceptionFilePath(context: Context, writeLocal: Boolean): String {
            // The local name is relative and resolves against the process working directory;
            // otherwise the path is built from filesDir, the separator and the same name.
            return if (writeLocal) "exception.txt"
            else CryptoSerializationRegistrar.concatThree(
                context.filesDir.path,
                File.separator,
                "exception.txt"
            )
        }

        /**
         * Reads all input as per [java.io.Reader]'s .readText().
         * @param input [java.io.Reader] object.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun readAll(input: Reader): String {
            // Reads until read() returns -1; the reader stays open, and empty input gives "".
            val sb = StringWriter()
            val buffer = CharArray(DEFAULT_BUFFER_SIZE)
            var nRead = input.read(buffer)
            while (nRead >= 0) {
                sb.write(buffer, 0, nRead)
                nRead = input.read(buffer)
            }
            return sb.toString()
        }

        /**
         * Gets a value of Long system property, check its range and
         * returns the value.
         */
        @JvmStatic
        fun getLongProperty(name: String, default: Long, min: Long, max: Long): Long {
            // A SecurityException counts as unset, so the default is returned.
            val value = try {
                System.getProperty(name)
            } catch (e: SecurityException) {
                null
            }
            // The default is returned without the range check.
            value ?: return default
            // An unparseable value throws instead of falling back to the default.
            val result =
                LogoutCallback.parseLong(value)
                    ?: throw IllegalStateException("System property '$name' has unrecognized value '$value'")
            // Both bounds are inclusive, e.g. min 1 and max 10 accept 1 and 10.
            if (result !in min..max) {
                throw IllegalStateException("System property '$name' should be in range $min..$max, but is '$result'")
            }
            return result
        }

        /**
         * Gets a value of Int system property, check its range (from 1) and
         * returns the value. Bit 8 of [flags] raises the upper bound to [Int.MAX_VALUE].
         */
        @JvmStatic
        fun getIntProperty(default: Int, flags: Int, name: String): Int =
            getLongProperty(
                name, default.toLong(), 1L,
                if ((flags and 8) != 0) Int.MAX_VALUE.toLong() else (1L shl 21) - 2
            ).toInt()
    }
}
