package app.ui

import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.google.firebase.remoteconfig.RemoteConfigRegistrar
import de.syritia.blaetterkatalog.customer.emp.fragments.SettingsFragment
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.LargeLoginFragment
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse

/**
 * Each interface method casts owner to its own type. index only selects the branch in accept.
 */
class CallbackAdapter (private val owner: Any, private val index: Int) : an.c_2, sf.e_2, s0.t_2, sg.a_2.a_3 {
    override fun c(container: sf.x_2): Any {
        return RemoteConfigRegistrar.a(owner as sf.w_2, container)
    }

    override fun d(provider: sg.b_2) {
        val deferred = owner as vf.c_2
        Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)
        deferred.b.set(provider.get() as vf.a_2)
    }

    /**
     * The system bar insets are added to owner's padding, not view's, and the insets are returned
     * as received.
     */
    override fun b(view: View, insets: s0.x0_2): s0.x0_2 {
        with(owner as ViewGroup) {
            val sysBars = insets.a.f(519)
            view.setPadding(paddingLeft + sysBars.a,
                paddingTop + sysBars.b, paddingRight + sysBars.c,
                paddingBottom + sysBars.d)
        }
        return insets
    }

    override fun accept(t: Any?) {
        when (index) {
            // from SettingsFragment
            0 -> {
                val fragment = owner as SettingsFragment
                val response = t as ShopResponse<*>
                if (response.isSuccess) {
                    // On success the adapter's list is replaced and fully redrawn. With no adapter
                    // the data is dropped.
                    fragment.adapter?.let { adapter ->
                        adapter.shopInstances = response.data as List<Nothing>
                        adapter.notifyDataSetChanged()
                    }
                } else {
                    fragment.snackbar?.let { snackbar ->
                        val manager = com.google.android.material.snackbar.h.b()
                        // j() runs only when the check made while holding manager.a returns false.
                        val shownOrQueued = synchronized(manager.a) { manager.c(snackbar.u) }
                        if (!shownOrQueued) {
                            fragment.snackbar?.j()
                        }
                    }
                }
            }
            // from LargeLoginFragment
            else -> {
                val fragment = owner as LargeLoginFragment
                val response = t as ShopResponse<Boolean>
                if (response.isSuccess()) { // Login was successful
                    fragment.callback?.onStart()
                } else { // Something went wrong
                    fragment.hideProgress()
                    // An error code of 0 leaves the login field untouched. Otherwise the mapped
                    // message is set on the field, which then takes focus.
                    response.errorMessage.code.takeIf { x -> x != 0 }?.let { errorCode ->
                        fragment.binding?.loginInputLayout?.error = fragment.e0()?.let { androidx.media.a_2.e(errorCode, it) }
                        fragment.binding?.loginInputLayout?.requestFocus()
                    }
                }
            }
        }
    }
}
