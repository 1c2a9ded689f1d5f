package base

import android.app.Activity
import com.google.android.recaptcha.Recaptcha
import com.google.android.recaptcha.RecaptchaClient
import de.syritia.blaetterkatalog.customer.emp.R

/** The reCAPTCHA client the login takes its token from; null until initRecaptchaClient has opened it, and after a failed open. */
@Volatile
var recaptchaClient: RecaptchaClient? = null

/**
 * Opens the client for the app's site key; a failure leaves [recaptchaClient] null.
 */
suspend fun initRecaptchaClient(activity: Activity) {
    recaptchaClient = Recaptcha.getClient(activity.application, activity.getString(R.string.recaptcha_site_key)).getOrNull()
}
