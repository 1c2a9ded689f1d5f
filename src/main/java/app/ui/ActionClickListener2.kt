package app.ui

import android.content.Intent
import android.view.View
import app.api.AuthorizationErrorHandler
import app.api.AuthorizationMapper
import app.api.EmpShopApi
import app.callback.LoginErrorCallback
import app.dialog.ClosableFragment
import app.login.AuthorizationCheckCallback
import app.nav.ActivityLauncher
import app.util.ApiConnector
import app.util.BrowserArgs
import app.util.EventTracker
import app.util.LoginRequest
import app.util.Prefs
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.activity.SearchFavoritesActivity
import de.syritia.blaetterkatalog.customer.emp.fragments.AccountSettingsFragment
import de.syritia.blaetterkatalog.customer.emp.fragments.SearchNavigationFragment
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.LargeLoginFragment
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.auth.CheckUserAuthorizationBody

/**
 * The type picks the action: 0 opens the review page, 1 opens search favorites, 2 closes a
 * ClosableFragment, and any other value logs in from LargeLoginFragment.
 */
class ActionClickListener2(val type: Int, val target: w1.i_2) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                val aS = target as AccountSettingsFragment
                EventTracker.track("Button.Myaccount", "RightNavigation", "toReviews")
                aS.navController?.c(
                    R.id.action_accountSettingsFragment_to_browserFragment,
                    BrowserArgs.forUrl(aS.h0(R.string.app_evaluation_url)),
                    null
                )
            }

            1 -> {
                val sN = target as SearchNavigationFragment
                val intent = Intent(sN.e0(), SearchFavoritesActivity::class.java)
                ActivityLauncher.launch(sN.launcher as d.c_2<Intent>, intent)
            }

            2 -> {
                val lR = target as ClosableFragment
                lR.close()
            }

            else -> {
                val lF = target as LargeLoginFragment
                val email = lF.binding?.emailLayout?.editText?.text?.toString()
                // The email is stored before either login path runs, with null saved as an empty
                // string.
                Prefs.put(Prefs.LOGIN_EMAIL, email ?: "")

                // With passkeys enabled the server is first asked about the user's authorization.
                // Otherwise the password login runs here.
                if (lF.passkeyEnabled) {
                    lF.showLoading(true)

                    // Without a host activity no authorization request is sent.
                    val c = lF.c0() ?: return
                    val api = ApiConnector.getInstance()
                    val onAuthorized = AuthorizationCheckCallback(lF)
                    val onError = LoginErrorCallback(lF, 2)
                    val body = CheckUserAuthorizationBody(email)
                    val successConsumer = SuccessConsumer(onAuthorized, 2)
                    val errorConsumer = FailureConsumer(onError, 3)
                    val mapped = (api.shopApi.target as EmpShopApi).checkUserAuthorization(body)
                        .f(AuthorizationMapper.INSTANCE)
                    val handled = mapped.d(cn.a_2.c, AuthorizationErrorHandler.INSTANCE).g(xm.a_2.a())
                    val io = rn.a_2.b
                    val scheduled = handled.j(io).l(io)
                    // Request is disposed together with the activity's lifecycle
                    val scope = com.google.gson.internal.b_2.a(c.lifecycle)
                    u3.e_2(scheduled, scope.a).h(successConsumer, errorConsumer)
                } else {
                    val password = lF.binding?.passwordLayout?.editText?.text?.toString()
                    // A missing or empty email ends the login before any request, with the message
                    // shown on the email field.
                    val should = email.isNullOrEmpty()

                    lF.showLoading(true)
                    lF.prepareLogin()
                    val context = lF.e0()
                    // The message stays null when the fragment has no context.
                    val errorMsg =
                        if (context == null) null else androidx.media.a_2.e(20125, context)

                    if (should) {
                        lF.binding?.emailLayout?.error = errorMsg
                        lF.hideLoading()
                        return
                    }

                    lF.binding?.emailLayout?.error = null
                    lF.binding?.passwordLayout?.error = errorMsg
                    EventTracker.track("Button.Login", "login", null)
                    val deviceId = Prefs.getDeviceId()

                    // An empty device ID goes through the fragment's own login method instead of
                    // LoginRequest.
                    if (deviceId.isEmpty()) {
                        lF.login(email, password, deviceId)
                        return
                    }

                    // Without a host activity the login request is not made.
                    val act = lF.c0() ?: return
                    LoginRequest(
                        ApiConnector.getInstance(),
                        email,
                        password,
                        deviceId,
                        null,
                        act
                    ).execute(
                        LoginSuccessCallback(lF, 1),
                        LoginErrorCallback(lF, 2)
                    )
                }
            }
        }
    }
}
