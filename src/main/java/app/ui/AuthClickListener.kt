package app.ui

import android.os.Bundle
import android.view.View
import app.api.EmpShopApi
import app.api.PasswordLoginErrorHandler
import app.api.PasswordLoginMapper
import app.common.SimpleCallback
import app.util.ApiConnector
import app.prefs.ApiErrorConsumer
import app.util.BrowserArgs
import app.util.EventTracker
import app.util.Prefs
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.fragments.AccountSettingsFragment
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.LargeLoginFragment
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.UsePasswordStartFragment
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.EmailBody

/**
 * The type picks both the fragment that target must be and the action: 0 opens account data
 * editing, 1 starts passkey recovery, and any other value requests a password login email. A
 * target of the wrong class throws ClassCastException.
 */
class AuthClickListener(val target: BaseFragment, val type: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                val aF = target as AccountSettingsFragment
                EventTracker.track("Button.Myaccount", "RightNavigation", "toAccount")
                aF.navController?.c(
                    R.id.action_accountSettingsFragment_to_browserFragment,
                    BrowserArgs.forUrl(aF.h0(R.string.app_userdata_edit_url)),
                    null
                )
            }

            1 -> {
                val lF = target as LargeLoginFragment
                val bundle = Bundle()
                // The typed email is passed on so recovery starts prefilled. It is null when the
                // binding or the field is gone.
                bundle.putString("email", lF.binding?.emailLayout?.editText?.text?.toString())
                lF.navController?.c(
                    R.id.action_largeLoginFragment_to_recoverPasskeyStartFragment,
                    bundle,
                    null
                )
            }

            else -> {
                val uF = target as UsePasswordStartFragment

                // Without a host activity there is no lifecycle to tie the request to, so nothing
                // is sent.
                val c = uF.c0() ?: return
                val api = ApiConnector.getInstance()
                val email = uF.email
                val onSuccess = FragmentCallback(uF, 1)
                val onError = SimpleCallback(1)
                val successConsumer = androidx.room.rxjava3.c_2(onSuccess)
                val shopApi = api.shopApi
                val authHeader = Prefs.getAuthHeader()
                val body = EmailBody(email)
                val mapped = (shopApi.target as EmpShopApi).requestPasswordLogin(authHeader, body)
                    .f(PasswordLoginMapper.INSTANCE)
                val handled = mapped.d(cn.a_2.c, PasswordLoginErrorHandler.INSTANCE)
                val io = rn.a_2.b
                val scheduled = handled.j(io).g(xm.a_2.a()).l(io)
                // Request is disposed together with the activity's lifecycle
                val scope = com.google.gson.internal.b_2.a(c.lifecycle)
                val errorConsumer = ApiErrorConsumer(api, onError)
                u3.e_2(scheduled, scope.a).h(successConsumer, errorConsumer)
            }
        }
    }
}
