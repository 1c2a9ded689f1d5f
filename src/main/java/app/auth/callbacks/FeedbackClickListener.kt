package app.auth.callbacks

import android.os.Build
import android.view.View
import android.widget.Toast
import app.api.AppUpdateFeedbackMapper
import app.api.ErrorReporter
import app.api.ShopApi
import app.api.ShopInfoLogger
import app.config.RemoteConfig
import app.consumers.NoOpConsumer
import app.files.AppUtils
import app.prefs.ApiErrorConsumer
import app.prefs.DataStorePreferences
import app.prefs.SessionManager
import app.rating.BadRatingEmailFragment
import app.tasks.ErrorCallback
import app.utils.createBundle
import com.google.firebase.analytics.FirebaseAnalytics
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.activity.SearchFavoritesActivity
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.RegistrationAuthenticationFragment
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.SendFeedbackBody
import java.util.Locale

class FeedbackClickListener(private val target: Any, private val actionId: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (actionId) {
            0 -> (target as RegistrationAuthenticationFragment).run {
                // With the flag off, the click only reads the stored value and never registers.
                if (!RemoteConfig.getInstance().getBoolean("passkey_featureFlag")) {
                    DataStorePreferences.readSecFeatureValue()
                } else {
                    val binding = this.binding
                    // The password is checked only when the password option is selected; without a
                    // binding or with another option, register runs unchecked.
                    if (binding != null && binding.rbPassword.isChecked) {
                        if (AppUtils.isValidPassword(firstName, lastName, email, password)) {
                            register()
                        }
                    } else register()
                }
            }
            1 -> (target as BadRatingEmailFragment).run {
                // The dialog is marked as shown before the feedback is read, so it stays marked
                // even if the click ends early.
                DataStorePreferences.writeValueBlocking(DataStorePreferences.appRatingDialogDisplayed, true)
                // context!! throws if the fragment is detached at click time.
                FirebaseAnalytics.getInstance(context!!).logEvent(
                    "ratingDialog_email",
                    createBundle("rating", rating)
                )

                // Get feedback from editText.
                val feedback: String
                // Without a binding the click ends here, with no request and no toast; an empty
                // text is still sent.
                feedback = binding?.etFeedback?.text?.toString() ?: return

                // A detached fragment skips the request but still shows the thank-you toast.
                val owner = activity
                if (owner != null) {
                    val sessionManager = SessionManager.getInstance()

                    // Get text from email editText.
                    val email: String
                    val errorCallback: ErrorCallback
                    // A missing email field sends an empty string.
                    email = binding?.etEmail?.text?.toString() ?: ""
                    errorCallback = ErrorCallback(3)

                    // Compose body to API object.
                    val bodySendFeedback: SendFeedbackBody
                    bodySendFeedback = SendFeedbackBody().apply {
                        this.email = email
                        this.emojiRating = rating
                        this.feedback = feedback
                        // The version string is fixed here and does not follow the installed
                        // build.
                        this.appVersion = "26.11.0 - 21400141"
                        this.deviceVersion = "Android ${Build.VERSION.RELEASE}"
                        this.deviceType = "${Build.MANUFACTURER} ${Build.MODEL}"
                        this.deviceLanguage = Locale.getDefault().toString()
                        this.selectedShop = DataStorePreferences.readApiUrl()
                    }

                    // Call api.
                    val apiCall = (sessionManager.apiHolder.target as ShopApi).sendFeedback(
                        "Bearer ${DataStorePreferences.readDeviceToken()}",
                        bodySendFeedback
                    )
                        .f(AppUpdateFeedbackMapper.FEEDBACK_INSTANCE)
                        .d(cn.a_2.c, ErrorReporter.SECOND_INSTANCE)
                        .d(ShopInfoLogger.SECOND_INSTANCE, cn.a_2.c)
                        .g(xm.a_2.a())

                    // Complete async task
                    val asyncTask = apiCall.j(rn.a_2.b).l(rn.a_2.b)

                    // Lifecycle scope of the subscription
                    val responseHandler = com.google.gson.internal.b_2.a(owner.lifecycle)

                    val resultHandler: NoOpConsumer
                    resultHandler = NoOpConsumer()
                    val errorConsumer: ApiErrorConsumer
                    errorConsumer = ApiErrorConsumer(sessionManager, errorCallback)

                    // The response body is discarded; only failures reach errorConsumer.
                    u3.e_2(asyncTask, responseHandler.a).h(resultHandler, errorConsumer)
                }

                // Shown right away, without waiting for the request to finish or succeed.
                Toast.makeText(
                    context,
                    getString(R.string.app_ratingdialognegativeresponsefragment_thanks_feedback),
                    Toast.LENGTH_LONG
                ).show()
            }

            else -> (target as SearchFavoritesActivity).finish()
        }
    }
}
