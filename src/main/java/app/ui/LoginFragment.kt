/*
 * Shows a login button and a registration button. onCreateView finds and checks them and keeps
 * them in binding until the view is destroyed. The login button gets a DispatchClickListener, and
 * the registration button gets LoginClickDispatcher, which calls openLogin with registration true.
 * openLogin builds an intent for LoginActivity and starts it through the parent MasterFragment's
 * loginLauncher.
 */
package app.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import app.core.ApplicationHolder
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.activity.LoginActivity
import navigation.NavigationUtils
import views.ViewPair

class LoginFragment : MasterFragment() {
    var binding: ViewPair? = null

    init {
        // A fragment has no context before it is attached, so during construction this check in
        // practice depends on ApplicationHolder.appContext being set.
        if (ApplicationHolder.appContext == null && context == null) {
            throw RuntimeException("You must pass a context to create a new instance!!")
        }
    }
    /**
     * binding is set in onCreateView, which runs before this. The !! calls throw if it was not
     * set.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (binding!!.first as MaterialButton).setOnClickListener(
            DispatchClickListener(
                this, 0
            )
        )
        (binding!!.second as Button).paint.isUnderlineText = true
        (binding!!.second as Button).setOnClickListener(LoginClickDispatcher(this,0))
    }

    override fun initContent() {
    }

    fun openLogin(registration: Boolean) {
        // Requires a parent fragment. The message tells a detached fragment apart from one
        // attached directly to a host.
        val parent = parentFragment
        if (parent == null) {
            if (context == null) {
                throw IllegalStateException("Fragment $this is not attached to any Fragment or host")
            }
            throw IllegalStateException("Fragment $this is not a child Fragment, it is directly attached to $context")
        }
        val context = parent.context
        val eventDetailIntent = Intent()
        // Without a context, the target class is named by a fixed package name string and the
        // class name.
        if (context != null) {
            eventDetailIntent.setClass(context, LoginActivity::class.java)
        } else {
            eventDetailIntent.setClassName(
                "de.syritia.blaetterkatalog.customer.emp", LoginActivity::class.java.name
            )
        }
        // Only the registration flag changes between calls. The other two extras are the same
        // every time.
        eventDetailIntent.putExtra("startWithRegistration", registration)
        eventDetailIntent.putExtra("forwardToAccount", true)
        eventDetailIntent.putExtra("displayGuestLogin", false)
        // The parent must be a MasterFragment. Its loginLauncher starts the activity, not this
        // fragment's, and a null launcher drops the request.
        val fragment = parent as MasterFragment
        val loginLauncher = fragment.loginLauncher
        if (loginLauncher != null) {
            NavigationUtils.launchSafely(loginLauncher, eventDetailIntent)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.account_my_emp, container, false)
        // id of the first required child view that is missing
        var missingId = R.id.login_button
        val loginButton = ViewBindings.findChildViewById<MaterialButton>(view, R.id.login_button)
        if (loginButton != null) {
            // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
            val root = view as LinearLayout
            val registrationButton = ViewBindings.findChildViewById<Button>(view, R.id.registration_button)
            if (registrationButton != null) {
                val pair = ViewPair()
                pair.first = loginButton
                pair.second = registrationButton
                this.binding = pair
                return root
            }
            missingId = R.id.registration_button
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing binding here stops the fragment from holding the destroyed views.
        binding = null
    }
}
