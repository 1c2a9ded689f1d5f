/*
 * Shows the last welcome page, which has a login button and a done button. onCreateView checks the
 * required views and builds the binding, and onViewCreated attaches AcceptClickListener and
 * StartAppClickListener. onDestroyView drops the binding. Both listeners read currentLocale, which
 * depends on the AppStarter set in onAttach.
 */
package app.welcome

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import app.binding.WelcomeFinishBinding
import app.prefs.CrashReporting
import de.syritia.blaetterkatalog.customer.emp.welcome.R
import java.util.Locale

class WelcomeFinishFragment : Fragment() {

    var binding: WelcomeFinishBinding? = null
    /**
     * Set in onAttach only when the host context implements AppStarter. Otherwise it stays
     * uninitialized, and reading it throws UninitializedPropertyAccessException.
     */
    lateinit var appStarterInterface: AppStarter

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so that no destroyed views stay referenced until the next onCreateView.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.welcomeLogin?.setOnClickListener(AcceptClickListener(this))
        binding?.welcomeDone?.setOnClickListener(StartAppClickListener(this))
    }

    fun currentLocale(): String {
        // Starts from the device default, such as "fr_FR". That value is kept when the fragment is
        // detached or when resolveLocale returns null.
        var localeTmp = Locale.getDefault().toString()
        if(context != null) {
            localeTmp = appStarterInterface.resolveLocale(requireContext()) ?: localeTmp
        }
        return localeTmp
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            appStarterInterface = context as AppStarter
        } catch (e: ClassCastException) {
            CrashReporting.loggingEnabled
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_welcome_finish, container, false).let {
            // id tracks the last view checked, so the exception names the first one that is
            // missing.
            var id = R.id.welcomeDone
            val welcomeDone = ViewBindings.findChildViewById<AppCompatButton>(it, id)
            if (welcomeDone != null) {
                id = R.id.welcomeFinishHeaderImage
                // Both images are only checked for presence. The binding keeps the root layout and
                // the two buttons.
                if (ViewBindings.findChildViewById<AppCompatImageView>(it, id) != null) {
                    id = R.id.welcomeFinishThanks
                    if (ViewBindings.findChildViewById<AppCompatImageView>(it, id) != null) {
                        id = R.id.welcomeLogin
                        val welcomeLogin = ViewBindings.findChildViewById<AppCompatButton>(it, id)
                        if (welcomeLogin != null) {
                            val layout = it as ConstraintLayout
                            binding = WelcomeFinishBinding(
                                layout,
                                welcomeDone,
                                welcomeLogin,
                            )

                            return layout
                        }
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + it.resources.getResourceName(id))
        }
    }
}
