package de.syritia.blaetterkatalog.customer.emp.fragments.auth

import base.recaptchaClient
import com.google.android.recaptcha.RecaptchaAction
import com.google.android.recaptcha.RecaptchaException
import de.syritia.blaetterkatalog.customer.emp.activity.LoginActivity
import io.reactivex.rxjava3.functions.Consumer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The login step run on the login screen's IO scope: asks reCAPTCHA for a login token and hands
 * it to [recaptchaCallback] on the main thread; a failure goes to [throwableCallback].
 */
fun RecaptchaLoginContinuation(
    activity: LoginActivity,
    recaptchaCallback: RecaptchaCallback,
    throwableCallback: Consumer<in Throwable>,
): suspend CoroutineScope.() -> Unit = {
    val result = recaptchaClient?.execute(RecaptchaAction.LOGIN)
        ?: Result.failure(RecaptchaException("reCAPTCHA client of ${activity.localClassName} is not open"))
    withContext(Dispatchers.Main) {
        result.fold({ recaptchaCallback.onToken(it) }, { throwableCallback.accept(it) })
    }
}
