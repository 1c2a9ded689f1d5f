/*
 * Turns the Bundle result of a registration task into a string or an IOException, and passes task
 * failures to an optional error callback.
 */
package app.tasks

import android.os.Bundle
import callbacks.ErrorCallback
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import java.io.IOException

class RegistrationContinuation(private val callback: Any?) : Continuation<Any?, Any?>, OnFailureListener {
    override fun then(task: Task<Any?>): Any? {
        // then needs callback to be a non-null RegistrationHolder, or this cast throws before the
        // task is read. onFailure, by contrast, accepts a null callback.
        this.callback as RegistrationHolder
        // getResult rethrows an IOException failure unchanged; the Tasks API wraps other failures
        // in a RuntimeExecutionException.
        val result = task.getResult(IOException::class.java) as Bundle?
        if (result == null) {
            throw IOException("SERVICE_NOT_AVAILABLE")
        }
        // Keys are checked in the order registration_id, unregistered, error. For example, a
        // bundle holding both registration_id and error returns the id.
        val registrationId = result.getString("registration_id")
        if (registrationId != null) {
            return registrationId
        }
        val unregistered = result.getString("unregistered")
        if (unregistered != null) {
            return unregistered
        }
        val error = result.getString("error")
        // "RST" becomes INSTANCE_ID_RESET; any other error string becomes the exception message.
        if ("RST" == error) {
            throw IOException("INSTANCE_ID_RESET")
        }
        if (error != null) {
            throw IOException(error)
        }
        result.toString()
        Throwable()
        // A bundle holding none of the three keys ends in SERVICE_NOT_AVAILABLE, the same as a
        // null result.
        throw IOException("SERVICE_NOT_AVAILABLE")
    }

    override fun onFailure(exception: Exception) {
        val errorListener = callback as ErrorCallback?
        errorListener?.onError(exception)
    }
}
