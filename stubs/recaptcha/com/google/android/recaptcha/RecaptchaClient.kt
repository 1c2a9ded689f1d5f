// Stand-in for the reCAPTCHA Enterprise SDK (not served): the client interface the app calls.
package com.google.android.recaptcha

interface RecaptchaClient {
    suspend fun execute(recaptchaAction: RecaptchaAction, timeout: Long = 10000L): Result<String>
}
