/*
 * Hosts a social-login child fragment inside a container in its own layout, wires the close,
 * register and other-login buttons to navigation, and receives login outcomes through the
 * LoginCallback hooks. onCreateView binds the required views or throws. onViewCreated reuses or
 * adds the child fragment and sets the click handlers. initContent, which onConfigurationChanged
 * triggers on rotation, detaches and reattaches this fragment so the view is rebuilt and
 * onViewCreated runs again. Auth results go to a SocialLoginResultListener, errors to a
 * ResponseHandler, and activity results are forwarded to the child.
 */
package de.syritia.blaetterkatalog.customer.emp.fragments.auth

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ScrollView
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.viewbinding.ViewBindings
import io.reactivex.rxjava3.functions.Consumer
import app.core.ApplicationHolder
import app.prefs.CrashReporting
import app.tasks.ResponseHandler
import app.tasks.SocialLoginResultListener
import app.ui.MasterFragment
import app.ui.binding.SocialLoginBinding
import dialog.CustomDialogFragment
import shop.listener.LifecycleListener
import shop.listener.LoginCallback
import social.login.ProgressState
import social.login.SocialLoginChildFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.UserAuthResponse
import kotlinx.coroutines.launch
import unnamed.ErrorCatalog

/**
 * Fragment for embedding the [SocialLoginChildFragment] in a [MasterFragment].
 */
class SocialLoginFragment : MasterFragment(), LoginCallback {

    /**
     * Set in onAttach from the host context and cleared in onDetach, so it is non-null only while
     * attached and only if the host implements LifecycleListener.
     */
    var listener: LifecycleListener? = null
    lateinit var navController: NavController
    private var binding: SocialLoginBinding? = null

    /**
     * Recreated on each onViewCreated, so every rebuilt view gets a fresh instance;
     * showErrorDialog's OK button uses it.
     */
    private lateinit var controllerInterface: ProgressState

    /**
     * The nested fragment that hosts the social login.
     */
    private lateinit var socialChildFragment: SocialLoginChildFragment

    /**
     * Runs at construction, including when the fragment manager recreates this fragment, so
     * ApplicationHolder.context must be set before any instance exists.
     */
    init {
        if (ApplicationHolder.context == null) {
            throw RuntimeException("You must pass a context to create a new instance!!")
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the host does not implement LifecycleListener, the cast throws ClassCastException,
        // which is caught and leaves listener null.
        listener = try {
            context as LifecycleListener?
        } catch (e: ClassCastException) {
            CrashReporting
            null
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_social_login, container, false)
        // Looks up the required child views; missingId names the first one that is not found.
        var missingId = R.id.button_close
        run bind@{
            val buttonClose = ViewBindings.findChildViewById<ImageButton>(view, R.id.button_close) ?: return@bind
            missingId = R.id.button_other
            val buttonOther = ViewBindings.findChildViewById<MaterialButton>(view, R.id.button_other) ?: return@bind
            missingId = R.id.button_register
            val buttonRegister = ViewBindings.findChildViewById<Button>(view, R.id.button_register) ?: return@bind
            missingId = R.id.login_fragment_header
            // The header and the container are only checked for presence and not kept; the
            // container must exist because onViewCreated adds the child into it.
            ViewBindings.findChildViewById<MaterialTextView>(view, R.id.login_fragment_header) ?: return@bind
            missingId = R.id.social_login_container
            ViewBindings.findChildViewById<FrameLayout>(view, R.id.social_login_container) ?: return@bind
            val rootView = view as ScrollView
            binding = SocialLoginBinding(rootView, buttonClose, buttonOther, buttonRegister)
            // Returning here leaves onCreateView, so the throw below runs only when one lookup
            // returned null.
            return rootView
        }
        // For example, if button_register is absent, missingId still holds R.id.button_register
        // and its full resource name appears in the exception.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the views after destruction; the click handlers and other
        // users reach it through safe calls.
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        navController = NavHostFragment.findNavController(this)
        controllerInterface = ProgressState()
        // initContent recreates the view, so this runs again and reuses the child that is already
        // in the container.
        val existingChild = childFragmentManager.findFragmentById(R.id.social_login_container) as? SocialLoginChildFragment
        if (existingChild != null) {
            socialChildFragment = existingChild
        } else {
            socialChildFragment = SocialLoginChildFragment()
            // The commit is scheduled rather than run at once, so the child is attached to the
            // container after this method returns.
            childFragmentManager.commit {
                add(R.id.social_login_container, socialChildFragment)
            }
        }

        // Close pops the back stack, register follows a generated navigation action, and other
        // navigates straight to the LoginFragment destination.
        binding?.buttonClose?.setOnClickListener { navController.navigateUp() }
        binding?.buttonRegister?.setOnClickListener { navController.navigate(LoginFragmentDirections.actionToRegistrationFragment()) }
        binding?.buttonOther?.setOnClickListener { navController.navigate(R.id.LoginFragment) }

        view.visibility = View.VISIBLE
    }

    override fun onStart() {
        super.onStart()
        refreshContent()
    }

    override fun createAuthCallback(): Consumer<in ShopResponse<UserAuthResponse>> {
        return SocialLoginResultListener(this)
    }

    /**
     * The error consumer gets this fragment and a fixed integer argument.
     */
    override fun createErrorCallback(): Consumer<in Throwable> {
        return ResponseHandler(this, 3)
    }

    override fun onCancel() {
        // Cancelling the login only hides the progress indicator.
        setProgressVisible(false)
    }

    /**
     * Reloads this fragment by detaching and attaching it again.
     */
    override fun initContent() {
        // Detach and attach in one transaction destroy and recreate this fragment's view, so
        // onCreateView and onViewCreated run again. Any exception, such as the
        // IllegalStateException from committing after state was saved, is printed and swallowed.
        try {
            parentFragmentManager.commit {
                detach(this@SocialLoginFragment)
                attach(this@SocialLoginFragment)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows an error dialog.
     *
     * @param errorCode The corresponding error code.
     */
    fun showErrorDialog(errorCode: Int) {
        // The message comes from ErrorCatalog for the given code while a context is available;
        // otherwise a fixed string resource is used.
        val currentContext = context
        val errorMessage = if (currentContext != null) {
            ErrorCatalog.message(errorCode, currentContext)
        } else {
            getString(R.string.ERROR_10101)
        }

        // The coroutine runs in this fragment's lifecycleScope, and requireContext is evaluated
        // only when the button is tapped.
        val buttonClickListener = View.OnClickListener {
            lifecycleScope.launch {
                controllerInterface.resetLogin(requireContext())
            }
        }

        // Build the Error Dialog
        val carBuilder = CustomDialogFragment.Builder()
        carBuilder.headerType = 1
        carBuilder.title = getString(R.string.app_error)
        carBuilder.message = errorMessage
        carBuilder.rightButtonTitle = getString(android.R.string.ok)
        carBuilder.rightClickListener = buttonClickListener

        // Show the error dialog.
        val errorDialog = carBuilder.build()
        // The dialog is shown on the parent fragment manager without a tag.
        errorDialog.show(parentFragmentManager, null)
    }

    override fun onLoginSuccess() {
    }

    /**
     * Is called if the screen on which the app is used rotates.
     *
     * @param newConfig The corresponding configuration on which the app in now used.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Landscape and portrait both trigger a reload; any other orientation value leaves the
        // fragment unchanged.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE, Configuration.ORIENTATION_PORTRAIT -> {
                initContent()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // socialChildFragment is assigned in onViewCreated, so a result delivered before that
        // throws UninitializedPropertyAccessException.
        socialChildFragment.onActivityResult(requestCode, resultCode, data)
    }
}
