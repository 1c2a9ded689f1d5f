/*
 * Handles a click by type code, casting target to the fragment that code expects. Code 0 opens the
 * user data edit URL in the browser destination. Code 1 navigates from LargeLoginFragment to
 * passkey recovery, carrying the typed email. Any other value starts a passkey reset for
 * UsePasswordStartFragment. That reset call sends the stored device token as a bearer header and
 * maps the response with PasswordLoginMapper. It logs errors, subscribes on the IO scheduler,
 * delivers on the main thread, and is disposed with the activity lifecycle.
 */
package app.ui

import android.os.Bundle
import android.view.View
import app.api.PasswordLoginMapper
import app.api.ShopApi
import app.api.ThrowableLogger
import app.prefs.ApiErrorConsumer
import app.prefs.DataStorePreferences
import app.prefs.SessionManager
import app.prefs.TrackingHelper
import app.prefs.createStartUrlBundle
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import autodispose2.autoDispose
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.fragments.AccountSettingsFragment
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.LargeLoginFragment
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.UsePasswordStartFragment
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.EmailBody
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class AuthClickListener(val target: MasterFragment, val type: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                val aF = target as AccountSettingsFragment
                TrackingHelper.trackCookieEvent("Button.Myaccount", "RightNavigation", "toAccount")
                aF.navController?.navigate(
                    R.id.action_accountSettingsFragment_to_browserFragment,
                    createStartUrlBundle(aF.getString(R.string.app_userdata_edit_url)),
                    null
                )
            }

            1 -> {
                val lF = target as LargeLoginFragment
                val bundle = Bundle()
                // The email goes under the key "email" and is null when the binding or field is
                // missing; the destination must read that same key.
                bundle.putString("email", lF.binding?.editUsername?.editText?.text?.toString())
                lF.navController.navigate(
                    R.id.action_largeLoginFragment_to_recoverPasskeyStartFragment,
                    bundle,
                    null
                )
            }

            else -> {
                val uF = target as UsePasswordStartFragment

                // Without an attached activity no request is made.
                val c = uF.activity ?: return
                val api = SessionManager.getInstance()
                val email = uF.email
                // ResponseForwarder hands every response, successful or not, to
                // FragmentResultConsumer kind 1.
                val onSuccess = FragmentResultConsumer(uF, 1)
                val onError = CryptoHelper()
                val successConsumer = ResponseForwarder(onSuccess)
                val shopApi = api.apiHolder
                // The token is read at click time, so each click uses whatever token is currently
                // stored.
                val authHeader = " Bearer " + DataStorePreferences.readDeviceToken()
                val body = EmailBody(email)
                val mapped = (shopApi.target as ShopApi).startPasskeyReset(authHeader, body)
                    .map(PasswordLoginMapper)
                val handled = mapped.doOnError(ThrowableLogger)
                val io = Schedulers.io()
                val scheduled = handled.subscribeOn(io).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(io)
                // Request is disposed together with the activity's lifecycle
                val scope = AndroidLifecycleScopeProvider.from(c.lifecycle)
                // Errors reach CryptoHelper through ApiErrorConsumer, which also holds the
                // session.
                val errorConsumer = ApiErrorConsumer(api, onError)
                scheduled.autoDispose(scope).subscribe(successConsumer, errorConsumer)
            }
        }
    }
}
