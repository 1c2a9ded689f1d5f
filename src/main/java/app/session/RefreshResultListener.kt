package app.session

import androidx.credentials.CredentialManagerCallback
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.GetCredentialException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * Resumes the wrapped continuation on credential callbacks. (The token refresher's failure
 * listener that R8 merged in stands in RefreshResultListenerMerged.kt, left out.)
 */
class RefreshResultListener(private val continuation: Runnable) : CredentialManagerCallback<Any, Any> {

    @Suppress("UNCHECKED_CAST")
    override fun onError(`object`: Any) {
        val error = `object` as GetCredentialException
        (continuation as CancellableContinuation<GetCredentialException>).let {
            if (it.isActive)
                it.resumeWith(Result.failure(error))
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onResult(`object`: Any) {
        val result = `object` as GetCredentialResponse
        (continuation as CancellableContinuation<GetCredentialResponse>).let {
            if (it.isActive)
                it.resume(result)
        }
    }
}
