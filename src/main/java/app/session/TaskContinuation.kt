package app.session

import androidx.credentials.CreateCredentialResponse
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.exceptions.CreateCredentialException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * Callback that resumes the wrapped continuation with the received result or error,
 * as long as the continuation is still active.
 */
class TaskContinuation(val continuation: Any) : CredentialManagerCallback<Any, Any> {

    /**
     * Casts without a check: a value that is not a CreateCredentialException throws ClassCastException before the
     * continuation is touched.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onError(`object`: Any) {
        val error = `object` as CreateCredentialException
        (continuation as CancellableContinuation<CreateCredentialException>).let {
            // Resumes only while the continuation is active; otherwise the error is dropped.
            if (it.isActive)
                it.resumeWith(Result.failure(error))
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onResult(`object`: Any) {
        val result = `object` as CreateCredentialResponse
        (continuation as CancellableContinuation<CreateCredentialResponse>).let {
            if (it.isActive)
                it.resume(result)
        }
    }
}
