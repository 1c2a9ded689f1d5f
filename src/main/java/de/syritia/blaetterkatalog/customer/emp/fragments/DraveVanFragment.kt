/*
 * Shows a list of coupons from a file-backed CouponCache, with pull-to-refresh, an empty state and
 * an explanation overlay. onCreateView checks the required views, including the overlay's
 * children, and builds FragmentBinding. onViewCreated tracks the campaign entry, then sets up the
 * list, adapter, cache, overlay and listeners; it must run before loadCoupons, because the
 * lateinit cache is assigned there. onStart calls loadCoupons, which subscribes to the cache
 * stream and passes items, errors and completion to separate handler objects that receive this
 * fragment. That subscription ends at ON_STOP, so every start loads again. Selecting a coupon
 * opens a dialog with copy-code and continue-shopping actions.
 */
package de.syritia.blaetterkatalog.customer.emp.fragments

import dialog.CustomDialogFragment.Builder
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings
import autodispose2.AutoDispose.autoDisposable
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider.from
import app.ui.MasterFragment
import app.ui.CouponCopyClickListener
import app.ui.DraveVanErrorConsumer
import app.ui.DraveVanRefreshRunnable
import app.ui.DraveVanSubscriber
import app.ui.CouponMapConsumer
import app.ui.HideOnClickListener
import app.ui.ShopLinkClickListener
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import ih.FragmentBinding
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import app.core.ApplicationHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import app.prefs.CrashReporting
import app.prefs.DraveVanOverlayShownReader
import app.prefs.DataStorePreferences
import app.prefs.TrackingHelper
import app.prefs.DeepLinkUtils
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.operators.flowable.FlowableDoOnLifecycle
import pl.droidsonroids.gif.GifDrawable
import dravevan.Coupon
import dravevan.CouponAdapter
import dravevan.CouponCache
import dravevan.CouponViewHolder
import app.ui.binding.EmptyCartBinding
import app.ui.binding2.RootBinding

/**
 * Class DraveVanFragment
 * Fragment which shows the coupon pool, views from [FragmentBinding] are tied to UI
 * by lifecycle of [MasterFragment]
 */
class DraveVanFragment : MasterFragment(), CouponViewHolder.OnCouponSelectedListener {

    val cache: MutableMap<Any, Any?> = mutableMapOf()
    /**
     * Assigned in onViewCreated; loadCoupons throws if it runs before then.
     */
    private lateinit var inAppCouponManger: CouponCache
    var adapter: CouponAdapter? = null
    var binding : FragmentBinding? = null
    /**
     * Collects every load subscription and is disposed in onDestroy; by CompositeDisposable rules,
     * anything added after that is disposed at once.
     */
    private val disposables = CompositeDisposable()

    /**
     * Each start opens a new subscription; the previous one ended at ON_STOP.
     */
    override fun onStart() {
        super.onStart()
        loadCoupons()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = arguments
        // The campaign link comes from the deep-link helper, or else from the "startUrlKey"
        // argument parsed as a URI. With no arguments, nothing is tracked.
        var deepLinkUrl = DeepLinkUtils.getDeepLinkUri(args)
        if (deepLinkUrl == null && args != null) deepLinkUrl = Uri.parse(args.getString("startUrlKey", ""))
        // The "wt_mc" query parameter is passed as is and may be null when the link lacks it.
        if (deepLinkUrl != null) TrackingHelper.trackCampaignView("Dravevan", deepLinkUrl , deepLinkUrl.getQueryParameter("wt_mc"))

        val context = this.context
        // Throws only when neither the application-wide context nor the fragment's own context is
        // available.
        if (ApplicationHolder.context == null && context == null) throw RuntimeException("You must pass a context to create a new instance!!")

        binding?.emptyView?.headerText?.text = getString(de.syritia.blaetterkatalog.customer.emp.R.string.app_no_vouchers)
        binding?.emptyView?.bodyText?.text = getString(de.syritia.blaetterkatalog.customer.emp.R.string.app_massive_bargain_sale)
        binding?.emptyView?.continueButton?.text = getString(de.syritia.blaetterkatalog.customer.emp.R.string.app_orderlistfragment_continue_shopping)
        // For a GifDrawable, a loop count of 0 makes the animation repeat without limit; other
        // drawable types are left alone.
        binding?.emptyView?.let { ef -> if (ef.imageView.drawable is GifDrawable) (ef.imageView.drawable as GifDrawable).setLoopCount(0)}
        // The empty view stays hidden until showEmptyState reveals it.
        binding?.emptyView?.scrollView?.visibility = View.GONE
        val orientation = LinearLayoutManager(context)
        orientation.orientation = RecyclerView.VERTICAL
        binding?.listCoupons?.layoutManager = orientation
        binding?.listCoupons?.setHasFixedSize(true)

        // The coupon cache reads from the app's private files directory; requireActivity throws if
        // the fragment is detached.
        inAppCouponManger = CouponCache(requireActivity().filesDir)
        adapter = CouponAdapter(this, context)
        binding?.listCoupons?.adapter = adapter
        // The flag is read synchronously on the IO dispatcher, and the calling thread waits for
        // the result; a null result counts as false.
        val isDraveVanOverlayShown : Boolean = runBlocking(Dispatchers.IO) { DraveVanOverlayShownReader(DataStorePreferences.voucherExplainOverlayShown, false).read() } ?: false
        // When the flag is true the overlay is hidden, unless the flavour is "dev". When the flag
        // is false the layout's visibility is kept.
        if (isDraveVanOverlayShown) {
            binding?.voucherPoolExplainOverlay?.root?.visibility = View.GONE
            if ("productionGms".equals("dev", false)) {
                binding?.voucherPoolExplainOverlay?.root?.visibility = View.VISIBLE
            }
        }

        // Colours the refresh spinner with the app's red colour resource.
        binding?.swipeToRefresh?.setColorSchemeColors(ContextCompat.getColor(requireActivity(), de.syritia.blaetterkatalog.customer.emp.R.color.red))
        // Pull-to-refresh redraws the current items and reloads the coupons.
        binding?.swipeToRefresh?.setOnRefreshListener { this.adapter?.notifyDataSetChanged(); loadCoupons() }
        // The empty state's continue button and the dialog's right button share the
        // ShopLinkClickListener handling.
        binding?.emptyView?.continueButton?.setOnClickListener(ShopLinkClickListener(this))
        TrackingHelper.trackContentTag("Dravevan")
        // Taps on the overlay are handled by HideOnClickListener.
        binding?.voucherPoolExplainOverlay?.root?.setOnClickListener(HideOnClickListener())
    }

    override fun initContent() {
//        Not needed
    }


    /**
     * Swaps the coupon list for the empty-state view.
     */
    fun showEmptyState() {
        binding?.emptyView?.scrollView?.visibility = View.VISIBLE
        binding?.listCoupons?.visibility = View.GONE
    }


    /**
     * Does nothing while isActivityAlive is false or the activity is null. Otherwise it builds a
     * new stream from the cache and adds its subscription to disposables.
     */
    fun loadCoupons() {
        if (isActivityAlive()) {
            val owner = activity as LifecycleOwner?
            if (owner === null) return
            // Work runs on an IO thread, while results and cancellation are handled on the main
            // thread.
            val draveVanFlowable = inAppCouponManger.stream
                                       .observeOn(AndroidSchedulers.mainThread())
                                       .subscribeOn(Schedulers.io())
                                       .unsubscribeOn(AndroidSchedulers.mainThread())
            // The empty consumers and action add no side effects, so events pass through
            // unchanged.
            val draveVanEvents = FlowableDoOnLifecycle(draveVanFlowable, Functions.emptyConsumer(), Functions.EMPTY_LONG_CONSUMER, Functions.EMPTY_ACTION)
            // Bound to the fragment's lifecycle until it stops. Items, errors and completion
            // go to the three handlers in that order.
            val draveVanDisposable = draveVanEvents.doOnSubscribe(DraveVanSubscriber(this))
                                       .to(autoDisposable(from(lifecycle, Lifecycle.Event.ON_STOP)))
                                       .subscribe(CouponMapConsumer(this),
                                                    DraveVanErrorConsumer(this),
                                                    DraveVanRefreshRunnable(this))
            // The subscription is also held in disposables, so onDestroy can dispose it if ON_STOP
            // has not already ended it.
            disposables.add(draveVanDisposable)
        }
    }

    /**
     * Builds a cancelable dialog whose message is the coupon's description and whose title joins
     * the voucher-code label and the code, for example label "Code:" with code "ABC" gives "Code:
     * ABC". The left button copies through CouponCopyClickListener, and the right button continues
     * shopping.
     */
    override fun onCouponSelected(inAppCoupon: Coupon) {
        val coupon = inAppCoupon

        val couponCodeText = getString(de.syritia.blaetterkatalog.customer.emp.R.string.app_voucher_code)
        val copyClickListener = CouponCopyClickListener(coupon, this)

        val dialog = (Builder().apply {
              message = coupon.description
              cancelable = true
              title = String.format("%s %s", couponCodeText, coupon.code)
              leftClickListener = copyClickListener
              leftButtonTitle = getString(de.syritia.blaetterkatalog.customer.emp.R.string.app_couponpoolfragment_copy_code)
              rightClickListener = ShopLinkClickListener(this@DraveVanFragment)
              rightButtonTitle = getString(de.syritia.blaetterkatalog.customer.emp.R.string.app_orderlistfragment_continue_shopping) })
               .build()

        // Showing the dialog after the state has been saved throws IllegalStateException; the
        // error is logged and the dialog is not shown.
        try {
            dialog.show(parentFragmentManager, null)
        } catch (e: IllegalStateException) {
            CrashReporting.log("Failed to show dravevan popup!")
            CrashReporting.logException(e)
        }
    }

    /**
     * Uses the same chain of lookups as other bindings, with missingId set before each check. The
     * overlay's four children are checked with their own id variable and reported against the
     * overlay's resources; only the overlay root is wrapped in RootBinding.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?{
        val root: View = inflater.inflate(de.syritia.blaetterkatalog.customer.emp.R.layout.fragment_dravevan, container, false)

        // Id of the view that is checked last, reported when it is missing
        var missingId = de.syritia.blaetterkatalog.customer.emp.R.id.appbar_layout
        if (ViewBindings.findChildViewById<AppBarLayout>(root, missingId) != null) {
            missingId = de.syritia.blaetterkatalog.customer.emp.R.id.emptyView
            val emptyView = ViewBindings.findChildViewById<View>(root, missingId)
            if (emptyView != null) {
                val emptyViewBinding = EmptyCartBinding.bind(emptyView)
                missingId = de.syritia.blaetterkatalog.customer.emp.R.id.list_coupons
                val listCoupons = ViewBindings.findChildViewById<RecyclerView>(root, missingId)
                if (listCoupons != null) {
                    missingId = de.syritia.blaetterkatalog.customer.emp.R.id.swipeToRefresh
                    val swipeToRefresh = ViewBindings.findChildViewById<SwipeRefreshLayout>(root, missingId)
                    if (swipeToRefresh != null) {
                        missingId = de.syritia.blaetterkatalog.customer.emp.R.id.toolbar
                        if (ViewBindings.findChildViewById<MaterialToolbar>(root, missingId) != null) {
                            missingId = de.syritia.blaetterkatalog.customer.emp.R.id.voucher_pool_explain_overlay
                            val overlayBinding = ViewBindings.findChildViewById<View>(root, missingId)
                            if (overlayBinding != null) {
                                var overlayMissingId = de.syritia.blaetterkatalog.customer.emp.R.id.imageView
                                if (ViewBindings.findChildViewById<ImageView>(overlayBinding, overlayMissingId) != null) {
                                    overlayMissingId = de.syritia.blaetterkatalog.customer.emp.R.id.imageView2
                                    if (ViewBindings.findChildViewById<ImageView>(overlayBinding, overlayMissingId) != null) {
                                        overlayMissingId = de.syritia.blaetterkatalog.customer.emp.R.id.overlay_text_coupon
                                        if (ViewBindings.findChildViewById<TextView>(overlayBinding, overlayMissingId) != null) {
                                            overlayMissingId = de.syritia.blaetterkatalog.customer.emp.R.id.overlay_text_participation
                                            if (ViewBindings.findChildViewById<TextView>(overlayBinding, overlayMissingId) != null) {
                                                binding = FragmentBinding(root as ConstraintLayout,
                                                                emptyViewBinding,
                                                                listCoupons,
                                                                swipeToRefresh,
                                                                RootBinding(overlayBinding as ConstraintLayout)
                                                )
                                                return root
                                            }
                                        }
                                    }
                                }
                                // Reached when one of the overlay's children is missing;
                                // overlayMissingId names it.
                                throw NullPointerException("Missing required view with ID: " + overlayBinding.resources.getResourceName(overlayMissingId))
                            }
                        }
                    }
                }
            }
        }
        // Reached when a top-level view is missing; missingId names it.
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
    }

    /**
     * Disposes any load subscriptions still held once the fragment itself is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }
}
