/*
 * Handles three kinds of click, picked by actionId, on a target cast to the matching screen type.
 * Id 0 starts registration, id 1 sends a bad-rating feedback form to the shop API, and any other
 * id closes the search favorites activity. The feedback path builds an RxJava call that runs on an
 * io thread, delivers on the main thread and is disposed with the activity's lifecycle. A target
 * of the wrong type for its id throws ClassCastException.
 */
package app.auth.callbacks

import android.os.Build
import android.view.View
import android.widget.Toast
import androidx.core.os.bundleOf
import app.api.AppUpdateFeedbackMapper
import app.api.ShopApi
import app.api.ShopInfoLogger
import app.api.ThrowableLogger
import app.files.AppUtils
import app.prefs.ApiErrorConsumer
import app.prefs.DataStorePreferences
import app.prefs.SessionManager
import app.rating.BadRatingEmailFragment
import app.tasks.ErrorCallback
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.activity.SearchFavoritesActivity
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.RegistrationAuthenticationFragment
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.SendFeedbackBody
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Locale

class FeedbackClickListener(private val target: Any, private val actionId: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Any id other than 0 or 1 falls to finishing a SearchFavoritesActivity.
        when (actionId) {
            0 -> (target as RegistrationAuthenticationFragment).run {
                // With passkey_featureFlag off, register() is never called here.
                if (!FirebaseRemoteConfig.getInstance().getBoolean("passkey_featureFlag")) {
                    DataStorePreferences.readSecFeatureValue()
                } else {
                    val binding = this.binding
                    // If the binding is gone or password is not the chosen method, register() runs
                    // without the password check.
                    if (binding != null && binding.radioPassword.isChecked) {
                        // An invalid password simply stops here, with no message from this
                        // listener.
                        if (AppUtils.isValidPassword(firstName, lastName, email, password)) {
                            register()
                        }
                    } else register()
                }
            }
            1 -> (target as BadRatingEmailFragment).run {
                // The displayed flag is stored before any input is read, so it is kept even when
                // the method returns early.
                DataStorePreferences.writeValueBlocking(DataStorePreferences.appRatingDialogDisplayed, true)
                // context!! throws if the fragment is detached.
                FirebaseAnalytics.getInstance(context!!).logEvent(
                    "ratingDialog_email",
                    bundleOf("rating" to rating)
                )

                // Get feedback from editText.
                val feedback: String
                // Missing input returns before the request and before the toast. Empty text is
                // still sent.
                feedback = binding?.userRating?.text?.toString() ?: return

                val owner = activity
                if (owner != null) {
                    val sessionManager = SessionManager.getInstance()

                    // Get text from email editText.
                    val email: String
                    val errorCallback: ErrorCallback
                    // A missing email field sends an empty email.
                    email = binding?.userRatingEmail?.text?.toString() ?: ""
                    errorCallback = ErrorCallback(3)

                    // Compose body to API object.
                    val bodySendFeedback: SendFeedbackBody
                    bodySendFeedback = SendFeedbackBody().apply {
                        this.email = email
                        this.emojiRating = rating
                        this.feedback = feedback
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
                        .map(AppUpdateFeedbackMapper)
                        .doOnError(ThrowableLogger)
                        .doOnNext(ShopInfoLogger)
                        .observeOn(AndroidSchedulers.mainThread())

                    // Complete async task
                    val asyncTask = apiCall.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())

                    // Lifecycle scope of the subscription
                    val responseHandler = AndroidLifecycleScopeProvider.from(owner.lifecycle)

                    val resultHandler: Consumer<Any>
                    // The success result is ignored, and only failures reach ApiErrorConsumer with
                    // the error callback.
                    resultHandler = Functions.emptyConsumer()
                    val errorConsumer: ApiErrorConsumer
                    errorConsumer = ApiErrorConsumer(sessionManager, errorCallback)

                    // Logging of errors and results runs before observeOn, so on the io thread.
                    // AutoDispose drops the subscription at the lifecycle event opposite to the
                    // current one.
                    asyncTask.to(AutoDispose.autoDisposable(responseHandler)).subscribe(resultHandler, errorConsumer)
                }

                // The thanks toast shows right after subscribing, before any answer arrives, and
                // also when there is no activity and nothing was sent.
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
