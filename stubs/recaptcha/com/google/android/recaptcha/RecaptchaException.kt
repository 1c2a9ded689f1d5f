// Stand-in for the reCAPTCHA Enterprise SDK (not served): its exception type.
package com.google.android.recaptcha

class RecaptchaException(message: String) : Exception(message)
