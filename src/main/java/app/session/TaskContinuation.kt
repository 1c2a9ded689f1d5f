package app.session

import kotlin.coroutines.resume

/**
 * Callback that resumes the wrapped continuation with the received result or error,
 * as long as the continuation is still active.
 */
class TaskContinuation(val continuation: Any) : w0.o_2 {

    /**
     * Casts without a check: a value that is not an x0.f_2 throws ClassCastException before the
     * continuation is touched.
     */
    @Suppress("UNCHECKED_CAST")
    override fun a(`object`: Any) {
        val error = `object` as x0.f_2
        (continuation as to.m_2<x0.f_2>).let {
            // Resumes only when w() returns true; otherwise the error is dropped.
            if (it.w())
                it.resumeWith(Result.failure(error))
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onResult(`object`: Any) {
        val result = `object` as w0.c_2
        (continuation as to.m_2<w0.c_2>).let {
            if (it.w())
                it.resume(result)
        }
    }
}
