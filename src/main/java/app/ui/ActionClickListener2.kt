/*
 * Dispatches a click by the type code given at construction, casting target to the fragment that
 * code expects, so a mismatched pair throws ClassCastException at the cast. Code 0 opens the
 * evaluation URL in the browser destination, 1 launches SearchFavoritesActivity, and 2 closes a
 * ClosableFragment. Any other value runs the LargeLoginFragment login. That login first stores the
 * typed email, then either checks passkey authorization through ShopApi or validates the email and
 * logs in with a password. The password route takes the plain credential path when no device id is
 * stored.
 */
package app.ui

import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import app.api.AuthorizationMapper
import app.api.ShopApi
import app.api.ThrowableLogger
import app.dialog.ClosableFragment
import app.login.AuthorizationCheckCallback
import app.prefs.ApiErrorConsumer
import app.prefs.DataStorePreferences
import app.prefs.SessionManager
import app.prefs.TrackingHelper
import app.prefs.createStartUrlBundle
import app.util.LoginRequest
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import autodispose2.autoDispose
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.activity.SearchFavoritesActivity
import de.syritia.blaetterkatalog.customer.emp.fragments.AccountSettingsFragment
import de.syritia.blaetterkatalog.customer.emp.fragments.SearchNavigationFragment
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.LargeLoginFragment
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.auth.CheckUserAuthorizationBody
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import navigation.NavigationUtils
import unnamed.ErrorCatalog

class ActionClickListener2(val type: Int, val target: Fragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                val aS = target as AccountSettingsFragment
                // Tracking is sent before navigating, so the event is recorded even when
                // navController is null and navigation is skipped.
                TrackingHelper.trackCookieEvent("Button.Myaccount", "RightNavigation", "toReviews")
                aS.navController?.navigate(
                    R.id.action_accountSettingsFragment_to_browserFragment,
                    createStartUrlBundle(aS.getString(R.string.app_evaluation_url)),
                    null
                )
            }

            1 -> {
                val sN = target as SearchNavigationFragment
                val intent = Intent(sN.context, SearchFavoritesActivity::class.java)
                // The fragment's own launcher is passed, so any result returns through that
                // launcher's callback rather than through this listener.
                NavigationUtils.launchSafely(sN.resultLauncher, intent)
            }

            2 -> {
                val lR = target as ClosableFragment
                lR.close()
            }

            else -> {
                val lF = target as LargeLoginFragment
                val email = lF.binding?.editUsername?.editText?.text?.toString()
                // The email is written before either login branch and blocks until stored; a
                // missing field is written as an empty string.
                DataStorePreferences.writeValueBlocking(DataStorePreferences.loginName, email ?: "")

                // On the passkey path the email is not checked here; a null email is sent as an
                // empty string in the authorization body.
                if (lF.passkeyAvailable) {
                    lF.setProgressVisible(true)

                    // Without an attached activity there is no lifecycle to scope the request to,
                    // so nothing is sent.
                    val c = lF.activity ?: return
                    val api = SessionManager.getInstance()
                    val onAuthorized = AuthorizationCheckCallback(lF)
                    val onError = app.tasks.ResponseHandler(lF, 2)
                    val body = CheckUserAuthorizationBody(email.orEmpty())
                    val successConsumer = ResponseForwarder(onAuthorized)
                    val errorConsumer = ApiErrorConsumer(api, onError)
                    // The response is mapped by AuthorizationMapper, and errors are logged by
                    // ThrowableLogger and still passed on. Results arrive on the main thread,
                    // while subscription and disposal run on the IO scheduler.
                    val mapped = (api.apiHolder.target as ShopApi).checkUserAuthorization(body)
                        .map(AuthorizationMapper)
                    val handled = mapped.doOnError(ThrowableLogger).observeOn(AndroidSchedulers.mainThread())
                    val io = Schedulers.io()
                    val scheduled = handled.subscribeOn(io).unsubscribeOn(io)
                    // Request is disposed together with the activity's lifecycle
                    val scope = AndroidLifecycleScopeProvider.from(c.lifecycle)
                    // Success goes through ResponseForwarder to AuthorizationCheckCallback; errors
                    // go to ApiErrorConsumer, which holds a ResponseHandler of kind 2 for this
                    // fragment.
                    scheduled.autoDispose(scope).subscribe(successConsumer, errorConsumer)
                } else {
                    val password = lF.binding?.editPassword?.editText?.text?.toString()
                    // True only for a null or empty email; whitespace-only text counts as filled.
                    val should = email.isNullOrEmpty()

                    lF.setProgressVisible(true)
                    lF.hideKeyboard()
                    val context = lF.context
                    // The message is looked up before the check and stays null when the fragment
                    // has no context; it is used only as the username field error.
                    val errorMsg =
                        if (context == null) null else ErrorCatalog.message(20125, context)

                    // Progress was just shown, so hideLoading runs before returning to hide it
                    // again.
                    if (should) {
                        lF.binding?.editUsername?.error = errorMsg
                        lF.hideLoading()
                        return
                    }

                    // Earlier field errors are cleared only once the email passes the check.
                    lF.binding?.editUsername?.error = null
                    lF.binding?.editPassword?.error = null
                    TrackingHelper.trackCookieEvent("Button.Login", "login", null)
                    // A null stored value is treated the same as an empty device id.
                    val deviceId = DataStorePreferences.readSecFeatureValue() ?: ""

                    // With no device id the fragment's own credential login is used and receives
                    // the empty id; otherwise a LoginRequest carries the stored id.
                    if (deviceId.isEmpty()) {
                        lF.loginWithCredentials(deviceId, email.orEmpty(), password.orEmpty())
                        return
                    }

                    val act = lF.activity ?: return
                    // The email is non-empty here, but the password may still be null; callbacks
                    // are CallbackAdapter kind 1 for success and ResponseHandler kind 2 for
                    // errors.
                    LoginRequest(
                        SessionManager.getInstance(),
                        email,
                        password,
                        deviceId,
                        null,
                        act
                    ).execute(
                        CallbackAdapter(lF, 1),
                        app.tasks.ResponseHandler(lF, 2)
                    )
                }
            }
        }
    }
}
