// Stand-in for the reCAPTCHA Enterprise SDK (com.google.android.recaptcha:recaptcha), which is not
// served: only the members the app calls. A sign-in service: the client it opens answers each
// execute with a fresh token for the site key and the action (no assessment is made here).
package com.google.android.recaptcha

import android.app.Application
import java.security.SecureRandom
import java.util.Base64

object Recaptcha {
    suspend fun getClient(application: Application, siteKey: String, timeout: Long = 10000L): Result<RecaptchaClient> =
        if (siteKey.isBlank()) Result.failure(RecaptchaException("No site key")) else Result.success(Client(siteKey))

    private class Client(private val siteKey: String) : RecaptchaClient {
        private val random = SecureRandom()

        override suspend fun execute(recaptchaAction: RecaptchaAction, timeout: Long): Result<String> {
            val nonce = ByteArray(24).also { random.nextBytes(it) }
            val encoder = Base64.getUrlEncoder().withoutPadding()
            return Result.success("${encoder.encodeToString(siteKey.toByteArray())}.${recaptchaAction.action}.${encoder.encodeToString(nonce)}")
        }
    }
}
