package de.syritia.blaetterkatalog.customer.emp.activity

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import android.widget.Toolbar
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBindings
import app.core.ApplicationHolder
import app.ui2.BaseActivity
import base.OfflineRetryListener
import bsc.BscCardBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.progressindicator.CircularProgressIndicator
import app.ui.binding2.ProgressBinding
import de.syritia.blaetterkatalog.customer.emp.R
import app.ui.DispatchClickListener
import app.prefs.CrashReporting
import app.prefs.DataStorePreferences
import app.prefs.NetworkStateMonitor
import java.util.concurrent.ThreadLocalRandom

/**
 * Shows an offline message or an error passed by intent.
 *
 * It closes itself with result 500 when the connection is back while the default offline message is shown.
 */
class ErrorActivity : BaseActivity(), NetworkStateMonitor.StateListener {

    /**
     * Public so callers can toggle it through setProgressVisible. It stays null until onCreate
     * takes it from the binding.
     */
    @JvmField
    var progressIndicator: CircularProgressIndicator? = null

    /**
     * Captured in onCreate before uiFlags are applied in onResume, and written back in onDestroy.
     */
    private var savedUiVisibility = 0
    private var uiFlags = 0
    private var isBscActive = false
    private var errorTitle: String? = null
    private var errorMessage: String? = null
    /**
     * Set from the "startupErrorKey" extra. It decides whether back closes with result 123 or only
     * shows a toast.
     */
    private var isStartupError = false


    /**
     * The binding for the inflated layout XML, accessible through this variable.
     */
    private var binding: ProgressBinding? = null

    /**
     * The binding for BSC to the target layout XML, accessible through this variable.
     */
    private var bscCardBinding: BscCardBinding? = null

    /**
     * Keeps whether if a displayed message is among the default messages or not.
     */
    private var showDefaultMessage = true

    /**
     * Keeps an offline message string loaded once.
     */
    private var offlineMessage = ""

    /**
     * Updates the views of this activity.
     *
     * @param onlineState If true, the default offline message is shown, otherwise the error title and message.
     */
    private fun updateView(onlineState: Boolean) {
        // get the icon
        val iconImageView: AppCompatImageView? = binding?.leftIcon
        // get the title
        val titleTextTextView: TextView? = binding?.titleText
        // get the message
        val messageAppCompatTextView: AppCompatTextView? = binding?.messageText
        // get the retry button
        val retryAppCompatButton: AppCompatButton? = binding?.retryButton
        // current show bsc button
        val showBscButton: Button? = bscCardBinding?.showBscCard as Button?

        // randomly show one of the two offline images
        if (ThreadLocalRandom.current().nextBoolean()) {
            // This is chosen again on every updateView call, so a configuration change can switch
            // the visible image.
            binding?.centerIcon?.visibility = View.VISIBLE
            binding?.rightIcon?.visibility = View.GONE
        } else {
            binding?.rightIcon?.visibility = View.VISIBLE
            binding?.centerIcon?.visibility = View.GONE
        }

        // get the correct icon source from the app prefs
        val logo = DataStorePreferences.readLogoImagePath().orEmpty()

        // An empty logo path leaves the icon as laid out. Load failures are only printed, so the
        // rest of the screen still renders.
        if (iconImageView != null && logo.isNotEmpty()) {
            // show the icon
            try {
                Glide.with(iconImageView).load(logo).apply(RequestOptions.circleCropTransform()).into(iconImageView)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Throws only when both contexts are null. One of them is enough.
        if (ApplicationHolder.instance == null && applicationContext == null) {
            throw RuntimeException("You must pass a context to create a new instance!!")
        }

        // load for a reuse
        if (onlineState) {
            // offlineMessage is assigned only here. The back-press toast relies on it whenever
            // showDefaultMessage is true.
            offlineMessage = getString(R.string.app_offline)
            // set the network info string
            titleTextTextView?.text = offlineMessage
            retryAppCompatButton?.text = getString(R.string.app_update)
        } else {
            titleTextTextView?.text = errorTitle
            // A null message leaves the description at its layout visibility. It is never hidden
            // here.
            if (errorMessage != null) {
                messageAppCompatTextView?.text = errorMessage
                messageAppCompatTextView?.visibility = View.VISIBLE
            }
            // set the retry string
            retryAppCompatButton?.text = getString(R.string.app_try_again)
        }

        // set the button to handle retry
        retryAppCompatButton?.setOnClickListener(
            OfflineRetryListener(
                onlineState,
                this
            )
        )

        // The card is only ever made visible here. Nothing in this class hides it again.
        if (isBscActive) {
            // show BSC card
            binding?.let { (it.toolbarHolder.root as LinearLayout).visibility = View.VISIBLE }
            // register event to show BSC card
            showBscButton?.setOnClickListener(DispatchClickListener(this, 2))
        }
    }

    fun setProgressVisible(visible: Boolean) {
        // A finishing activity keeps its current indicator state.
        if (!isFinishing) {
            progressIndicator?.apply {
                // Keeps the indicator drawn above its siblings in the layout.
                this.bringToFront()

                if (visible) {
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }
            }
        }
    }

    override fun onBackPressed() {
        // action :
        // -- it is start-up error then return to calling activity with closed app'
        // -- if it is not startup error then do nothing but show a toast what happened'
        if (isStartupError) {
            // Result 123 tells the caller this was a startup error and the app should close.
            setResult(123)
            finish()
        } else {
            // When showDefaultMessage is false, errorTitle came from the intent and is non-null.
            Toast.makeText(this, if (showDefaultMessage) offlineMessage else errorTitle, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Is captured on configuration changes such as the orientation.
     *
     * @param newConfig the current configuration for the device.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        // The base context's resources are updated so the getString calls in updateView resolve
        // against the new configuration.
        super.onConfigurationChanged(newConfig)
        baseContext.resources.apply {
            updateConfiguration(newConfig, displayMetrics)
        }

        // set the layout again
        setContentViewWithEdgeInsets(binding?.root)

        // adjust layout to changed configuration
        updateView(showDefaultMessage)
    }

    /**
     * Sets up the layout, hides the action bar and reads the error extras of the intent.
     *
     * @param savedState The saved instance state.
     */
    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        // inflate the layout and look up its required views
        val view = layoutInflater.inflate(R.layout.layout_offline, null, false)
        // Each required view is checked right after inflation. A missing ID throws with its
        // resource name instead of failing later on a null view.
        val bscActiveView = ViewBindings.findChildViewById<View>(view, R.id.bsc_active_layout)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.bsc_active_layout))
        val bscShowButton = ViewBindings.findChildViewById<Button>(bscActiveView, R.id.show_bsc_card)
            ?: throw NullPointerException("Missing required view with ID: " + bscActiveView.resources.getResourceName(R.id.show_bsc_card))
        // Looked up only to confirm it exists. The view is not kept.
        ViewBindings.findChildViewById<AppCompatTextView>(bscActiveView, R.id.show_bsc_card_info)
            ?: throw NullPointerException("Missing required view with ID: " + bscActiveView.resources.getResourceName(R.id.show_bsc_card_info))
        val bscCard = BscCardBinding()
        bscCard.root = bscActiveView as LinearLayout
        bscCard.showBscCard = bscShowButton
        // Presence checks only. The container, the dummy view and the toolbar are not stored in
        // the binding.
        ViewBindings.findChildViewById<LinearLayout>(view, R.id.button_container)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.button_container))
        ViewBindings.findChildViewById<View>(view, R.id.dummy)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.dummy))
        val logoImageView = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.image_emp_logo_offline)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.image_emp_logo_offline))
        val offlineImage1 = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.offlineImage1)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.offlineImage1))
        val offlineImage2 = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.offlineImage2)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.offlineImage2))
        val refreshButton = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.offline_refresh_button)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.offline_refresh_button))
        val progressView = ViewBindings.findChildViewById<CircularProgressIndicator>(view, R.id.progress_view)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.progress_view))
        ViewBindings.findChildViewById<Toolbar>(view, R.id.toolbar)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.toolbar))
        val errorTextView = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.txt_error)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.txt_error))
        val errorDescTextView = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.txt_error_desc)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.txt_error_desc))
        val rootLayout = view as RelativeLayout

        // get the binding
        binding = ProgressBinding(
            rootLayout, bscCard, logoImageView, offlineImage1, offlineImage2,
            refreshButton, progressView, errorTextView, errorDescTextView
        )
        // Must run after the binding is built, because later steps and updateView read views
        // through binding.
        setContentViewWithEdgeInsets(rootLayout)

        // get the BSC card binding
        bscCardBinding = binding?.toolbarHolder

        // retrieve that it has started due a startup error
        isStartupError = intent?.getBooleanExtra("startupErrorKey", false) ?: false

        // randomly show one of the two offline images
        if (ThreadLocalRandom.current().nextBoolean()) {
            // updateView at the end of onCreate picks again, so this choice is replaced before the
            // first frame.
            binding?.centerIcon?.visibility = View.VISIBLE
            binding?.rightIcon?.visibility = View.GONE
        } else {
            binding?.rightIcon?.visibility = View.VISIBLE
            binding?.centerIcon?.visibility = View.GONE
        }

        // save the current ui state
        savedUiVisibility = window.decorView.systemUiVisibility
        // hide the actionbar
        supportActionBar?.hide()
        // get the loader control
        progressIndicator = binding?.spinner
        // define custom state
        uiFlags = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_FULLSCREEN)

        // retrieve extras
        if (intent != null) {
            // A missing title leaves errorTitle null, and showDefaultMessage is derived from that
            // below.
            isBscActive = intent.getBooleanExtra("isBscActive", false)
            errorTitle = intent.getStringExtra("errorTitleKey")
            errorMessage = intent.getStringExtra("errorMessageKey")

            // track error
            CrashReporting.log(
                "The error activity was started per intent with this values " +
                        "isBscActive $isBscActive errorTitleKey $errorTitle errorMessageKey $errorMessage"
            )

            // if no title is provided then take over the default message
            showDefaultMessage = errorTitle == null
        }

        // Stays registered until onDestroy, so the activity can close itself even while paused.
        NetworkStateMonitor.instance.addListener(this, this)

        // With no "errorTitleKey" extra (or no intent), the default offline text is shown.
        updateView(showDefaultMessage)
    }

    /**
     * Also restores the former system ui visibility before the destroy of the current activity.
     */
    override fun onDestroy() {
        super.onDestroy()

        // restore the former ui state
        window.decorView.systemUiVisibility = savedUiVisibility
        // Pairs with the addListener in onCreate.
        NetworkStateMonitor.instance.removeListener(this)

        // release binding
        binding = null
        bscCardBinding = null
    }

    /**
     * Removes the ui navigation elements after the Activity resumed.
     */
    override fun onResume() {
        // Reapplied on every resume, because the flags are only set here and not in onCreate.
        super.onResume()

        // set system visibility
        window.decorView.systemUiVisibility = uiFlags
    }

    companion object {
        /** Error code of the shown error, 0 while none is known. */
        @JvmField
        var errorCode = 0
    }

    /**
     * @param online Indicates if the app is online.
     * When the app is online again and the default message is shown, this activity closes itself with result 500.
     */
    override fun onStateChanged(online: Boolean) {
        // when the app is currently online then
        if (online && showDefaultMessage) {
            // command BSC to close
            if (isBscActive) {
                // Finishes the activity this one started with request code 13.
                finishActivity(13)
            }

            // Result 500 means the connection came back. Errors passed by intent never close this
            // way.
            setResult(500)

            // finish the current activity
            finish()
        }
    }
}
