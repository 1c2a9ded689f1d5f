/*
 * Acts on the result code of activities launched through WelcomeCookieFragment's loginLauncher.
 * Code 500 reloads the privacy information, code 123 finishes the hosting activity, and any other
 * code is ignored.
 */
package app.welcome

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

/**
 * Handles result codes of activities started from [WelcomeCookieFragment].
 */
class WelcomeCookieResultCallback(private val fragment: WelcomeCookieFragment) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        when(result.resultCode) {
            500 -> {
                fragment.loadPrivacyInfo()
            }
            123 -> {
                fragment.activity?.let {
                    it.finish()
                }
            }
        }
    }
}
