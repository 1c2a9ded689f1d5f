/*
 * Displays a customer card: a QR code built from the customer id, the holder's name, the customer
 * number and the validity date, plus an optional payment-wallet button. onCreateView checks the
 * layout's views and keeps them in binding, which onDestroyView clears again. onViewCreated fills
 * the four string fields from the saved state, or from the fragment arguments when there is none,
 * and that same step hands the values to the payment helper. It then shows the error state if the
 * id or date is empty and calls initContent to render. onSaveInstanceState writes the same four
 * keys back, so a recreated fragment shows the same card.
 */
package de.syritia.blaetterkatalog.customer.emp.fragments

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import autodispose2.AutoDispose.autoDisposable
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider.from
import app.ui.MasterFragment
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import app.prefs.CrashReporting
import app.prefs.DataStorePreferences
import app.prefs.WebNavigationUtils
import helpers.PayCardListener
import app.ui.binding2.BscCardBinding
import codegen.QrCodeGenerator

class BscCardFragment : MasterFragment() {
    /**
     * Holds the QR-code subscription so showErrorState and onDestroyView can dispose it; each
     * initContent call replaces it.
     */
    private var disposable: Disposable? = null
    /**
     * Stays null when the reflective load fails; every use goes through a safe call, so the wallet
     * button and result forwarding are then skipped.
     */
    private var paymentHelper: PayCardListener? = null
    /**
     * Set only when onCreateView finds every required view and cleared in onDestroyView, so all
     * view access here is null-safe.
     */
    private var binding : BscCardBinding? = null

    /**
     * These start as empty strings but become null when restoreArguments receives a null bundle,
     * because the safe call then yields null.
     */
    private var customerId: String? = ""
    private var firstName: String? = ""
    private var lastName: String? = ""
    private var validityDate: String? = ""

    /**
     * The keys are the names of DataStorePreferences entries, exactly the keys restoreArguments
     * reads, so the values survive recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.run {
            putString(DataStorePreferences.bscCustomerId.name, customerId)
            putString(DataStorePreferences.bscFirstName.name, firstName)
            putString(DataStorePreferences.bscLastName.name, lastName)
            putString(DataStorePreferences.bscValidityDate.name, validityDate)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Loaded by reflection; stays null when the class is not available
        paymentHelper = try {
            Class.forName("app.startup2.GooglePayController").newInstance() as PayCardListener
        }catch (e: Exception){
            CrashReporting.logException(e)
            null
        }


        // Saved state takes precedence over arguments. On first creation savedInstanceState is
        // null and the arguments are read; after recreation the values from onSaveInstanceState
        // are read.
        savedInstanceState?.let {
            restoreArguments(it)
        } ?: restoreArguments(arguments)

        // A null id or date does not trigger the error state, because null?.isEmpty() is null, not
        // true. For example, customerId "" shows the error, but customerId null does not.
        // initContent runs in both cases.
        if(customerId?.isEmpty() == true || validityDate?.isEmpty() == true)showErrorState()
        initContent()
    }

    override fun initContent() {
        // The "%s" format turns a null customerId into the text "null"; customerId "123" gives url
        // "123".
        val url =  String.format("%s", customerId)
             // The QR bitmap is generated on an IO thread and delivered on the main thread;
             // autoDisposable ends the subscription with the fragment's lifecycle.
             val bscQrCode =  Single.fromCallable(QrCodeGenerator(url))
                           .subscribeOn(Schedulers.io())
                          .observeOn(AndroidSchedulers.mainThread())
                          .to(autoDisposable(from(this)))
                          .subscribe {
                                  // Clearing the background keeps an error icon set by
                                  // showErrorState from staying behind the new bitmap.
                                  binding?.bscQrcode?.setBackgroundDrawable(null)
                                  binding?.bscQrcode?.setImageBitmap(it)
                              }

        disposable = bscQrCode
        // Null parts are printed as "null", so firstName "Ann" with a null lastName shows "Ann
        // null".
        binding?.bscCardName?.text = String.format("%s %s", firstName, lastName)
        binding?.bscCardCustomerNo?.text = customerId
        if(validityDate?.isNotEmpty() == true && true == validityDate?.isNotEmpty()){
            binding?.bscCardValidity?.text = validityDate
        }
    }

    /**
     * Disposes the pending QR subscription, empties the image, sets the red forbidden icon and
     * shows a snackbar anchored on the QR view; without a binding nothing is shown.
     */
    fun showErrorState(){
        disposable?.dispose()
        binding?.bscQrcode?.setImageBitmap(null)
        binding?.bscQrcode?.setBackgroundResource(de.syritia.blaetterkatalog.customer.emp.R.drawable.ic_forbidden_red_24dp)
        binding?.bscQrcode?.let { WebNavigationUtils.showSnackbar(it, true, null, null) }
    }

    /**
     * Reads all four values with "" as the default for missing keys; a null bundle sets all of
     * them to null. When attached to an activity, it then asks the payment helper to add its
     * button into googlePayContainer, passing the joined name and "" for a null id or date.
     */
    fun restoreArguments(savedInstanceState: Bundle?) {
        customerId = savedInstanceState?.getString(DataStorePreferences.bscCustomerId.name, "")
        firstName = savedInstanceState?.getString(DataStorePreferences.bscFirstName.name, "")
        lastName = savedInstanceState?.getString(DataStorePreferences.bscLastName.name, "")
        validityDate = savedInstanceState?.getString(DataStorePreferences.bscValidityDate.name, "")

        // binding is already set at this point because onCreateView runs before onViewCreated
        // calls this method.
        activity?.let {
            val userName = String.format("%s %s", firstName, lastName)
            paymentHelper?.addGooglePayButton(it,
                             binding?.googlePayContainer,
                             userName,
                             customerId?:"",
                             validityDate?:"")

        }
    }

    /**
     * Only landscape and portrait lead to a rebuild. Detaching and re-attaching the fragment
     * recreates its view for the new orientation; if the transaction fails, the code only prints
     * the stack trace.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE, Configuration.ORIENTATION_PORTRAIT -> {}
            else -> return
        }
        try {
            parentFragmentManager.beginTransaction().detach(this).attach(this).commit()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Passes activity results on to the payment helper; skipped when the fragment is detached or
     * the helper failed to load.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        activity?.let { paymentHelper?.onActivityResult(it, requestCode, resultCode, data) }
    }

    /**
     * Looks up the required views one after another, setting missingId before each lookup so the
     * first absent view is the one named in the exception. Ten views are checked, but only the
     * root and five children are stored in BscCardBinding.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?{
        val view = inflater.inflate(de.syritia.blaetterkatalog.customer.emp.R.layout.layout_bsc_card_fragment, container, false)
        // Id of the view that is checked last, reported when it is missing
        var missingId = de.syritia.blaetterkatalog.customer.emp.R.id.bscCardCustomerNo
        val bscCardCustomerNo = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
        if (bscCardCustomerNo != null) {
            missingId = de.syritia.blaetterkatalog.customer.emp.R.id.bscCardName
            val bscCardName = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
            if (bscCardName != null) {
                missingId = de.syritia.blaetterkatalog.customer.emp.R.id.bscCardValidity
                val bscCardValidity = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
                if (bscCardValidity != null) {
                    missingId = de.syritia.blaetterkatalog.customer.emp.R.id.bscHeader
                    if (ViewBindings.findChildViewById<AppCompatImageView>(view, missingId) != null) {
                        missingId = de.syritia.blaetterkatalog.customer.emp.R.id.bscQrcode
                        val bscQrcode = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId)
                        if (bscQrcode != null) {
                            missingId = de.syritia.blaetterkatalog.customer.emp.R.id.cardNumberHeader
                            if (ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) != null) {
                                missingId = de.syritia.blaetterkatalog.customer.emp.R.id.google_pay_container
                                val googlePayContainer = ViewBindings.findChildViewById<FrameLayout>(view, missingId)
                                if (googlePayContainer != null) {
                                    missingId = de.syritia.blaetterkatalog.customer.emp.R.id.linearLayout
                                    if (ViewBindings.findChildViewById<LinearLayout>(view, missingId) != null) {
                                        missingId = de.syritia.blaetterkatalog.customer.emp.R.id.nameHeader
                                        if (ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) != null) {
                                            missingId = de.syritia.blaetterkatalog.customer.emp.R.id.validUntilHeader
                                            if (ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) != null) {
                                                binding = BscCardBinding(
                                                    view as ConstraintLayout,
                                                    bscCardCustomerNo,
                                                    bscCardName,
                                                    bscCardValidity,
                                                    bscQrcode,
                                                    googlePayContainer
                                                )
                                                return view
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; missingId then still holds that view's id.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * Disposing here keeps a late QR result from touching destroyed views, and clearing binding
     * drops the reference to the old view hierarchy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        disposable?.dispose()
        binding = null
    }
}
