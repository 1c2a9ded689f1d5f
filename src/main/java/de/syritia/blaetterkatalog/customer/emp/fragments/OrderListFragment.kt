package de.syritia.blaetterkatalog.customer.emp.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.credentials.playservices.controllers.CreateRestoreCredential.a_2
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.OrderListMapper
import api.ThrowableLogger
import appcontext.ApplicationHolder
import background.BackgroundSchedulers
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.gson.internal.b_2
import compat.ColorResources
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.OrderListBody
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder.Order
import app.ui.binding.EmptyCartBinding
import layouts.OrderListBinding
import lifecyclescope.ScopedStream
import shop.listener.OrderListener
import mainthread.UiSchedulers
import orderlist.OrderAdapter
import app.prefs.ApiErrorConsumer
import app.prefs.CrashReporting
import prefs.DataStorePreferences
import app.prefs.SessionManager
import rxsupport.RxFunctions
import app.tasks.FragmentCallbacks
import app.ui.BaseMasterFragment
import app.ui.BscCardClickListener
import app.ui.LoginClickListener
import ui.OrderFailureHandler
import viewlookup.ViewLookup

/**
 * Shows the user's orders, with swipe to refresh and an empty-state view when there are none.
 */
class OrderListFragment : BaseMasterFragment() {

    var recyclerView: RecyclerView? = null
    var adapter: OrderAdapter? = null

    var layoutManager: LinearLayoutManager? = null

    var orders: List<Order>? = null

    var listener: OrderListener? = null
    var binding: OrderListBinding? = null

    /**
     * The app bar and toolbar must be present in the layout, but they are only checked and are not
     * kept in the binding.
     */
    override fun t0(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_orderlist, container, false)

        if ((ViewLookup.findChildViewById(view, R.id.appbar_layout) as AppBarLayout?) == null) {
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(R.id.appbar_layout)
                )
            )
        }
        val emptyView = ViewLookup.findChildViewById(view, R.id.emptyView)

        if (emptyView == null) {
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(R.id.emptyView)
                )
            )
        }
        val listOrders = ViewLookup.findChildViewById(view, R.id.list_orders)

        if (listOrders == null) {
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(R.id.list_orders)
                )
            )
        }
        val swipeToRefresh = ViewLookup.findChildViewById(view, R.id.swipeToRefresh)

        if (swipeToRefresh == null) {
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(R.id.swipeToRefresh)
                )
            )
        }

        if ((ViewLookup.findChildViewById(view, R.id.toolbar) as MaterialToolbar?) == null) {
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(R.id.toolbar)
                )
            )
        }
        return OrderListBinding(
            view as ConstraintLayout, emptyView.run { EmptyCartBinding.bind(this) },
            listOrders as RecyclerView, swipeToRefresh as SwipeRefreshLayout
        ).also {
            this@OrderListFragment.binding = it
        }.root
    }

    override fun E0(view: View, savedInstanceState: Bundle?) {
        // E0 fails at once if no application context has been stored.
        if (ApplicationHolder.context == null) throw RuntimeException(
            "You must pass a context to create a new instance!!")

        // The empty-state view starts hidden. showOrders decides later whether it or the list is
        // shown.
        binding?.apply {
            emptyView.apply {
                headerText.text = h0(R.string.app_no_order_records_account)
                bodyText.text = h0(R.string.app_orderlistfragment_you_will_find_somthing)
                continueButton.text = h0(R.string.app_orderlistfragment_continue_shopping)
                scrollView.visibility = View.GONE
            }
        }

        recyclerView = binding?.listOrders
        layoutManager = LinearLayoutManager(view.context)
        layoutManager?.e1(LinearLayoutManager.VERTICAL)

        recyclerView?.layoutManager = layoutManager
        recyclerView?.setHasFixedSize(true)

        // The listener is null when the host context does not implement OrderListener.
        adapter = OrderAdapter(e0(), listener, LoginClickListener(this, 1))
        recyclerView?.adapter = adapter

        binding?.swipeToRefresh?.setColorSchemeColors(
            ColorResources.getColor(view.context, R.color.red)
        )
        binding?.swipeToRefresh?.setOnRefreshListener(FragmentCallbacks(this))
        binding?.emptyView?.continueButton?.setOnClickListener(BscCardClickListener(this, 1))
    }

    override fun initContent() {
        loadOrders(false)
    }

    /**
     * The result is cached in orders. A null or empty list shows the empty view and hides the
     * list. Otherwise the adapter gets a mutable copy and redraws everything.
     */
    fun showOrders(orders: List<Order>?) {
        this.orders = orders
        if (orders?.isNotEmpty() == true) {

            binding?.emptyView?.scrollView?.visibility = View.GONE
            recyclerView?.visibility = View.VISIBLE

            adapter?.apply {
                this.orders = orders.toMutableList()
                notifyDataSetChanged()
            }
        } else {
            binding?.emptyView?.scrollView?.visibility = View.VISIBLE
            recyclerView?.visibility = View.GONE
        }
    }

    /**
     * Once orders is non-null, it is shown again without a request, and forceRefresh does not
     * bypass this.
     */
    fun loadOrders(forceRefresh: Boolean) {
        if (orders != null) {
            showOrders(orders)
            return
        }
        // The progress indicator is shown only for loads where forceRefresh is false.
        if (!forceRefresh) setProgressVisible(true)
        if (!isActivityAlive()) return
        // Without a lifecycle owner no request is made.
        val lifecycleOwner = c0() ?: return
        val sessionManager = SessionManager.getInstance()
        val responseHandler = a_2(this, 1)
        val errorHandler = OrderFailureHandler(this)
        val body = OrderListBody(1.toString(), 20.toString())
        val apiClient = sessionManager.apiClient
        val authHeader = DataStorePreferences.readAuthHeader()
        // The header value is the stored auth header with " Bearer " in front. For example, "abc"
        // becomes " Bearer abc".
        val request = apiClient.api.fetchOrderList(" Bearer ".plus(authHeader), body)
            .map(OrderListMapper)
            .doOnEach(RxFunctions.NO_OP_CONSUMER, ThrowableLogger)
            .observeOn(UiSchedulers.main())
        // subscribe and unsubscribe on the same background scheduler
        val scheduler = BackgroundSchedulers.IO
        // The request runs and is unsubscribed on the IO scheduler, while results are observed on
        // the main thread so the handlers can touch views.
        val scheduledRequest = request.subscribeOn(scheduler).unsubscribeOn(scheduler)
        val scopeProvider = b_2.a(lifecycleOwner.lifecycle)
        // Failures pass through ApiErrorConsumer together with the session manager before reaching
        // OrderFailureHandler.
        val errorConsumer = ApiErrorConsumer(sessionManager, errorHandler)
        ScopedStream(scheduledRequest, scopeProvider.scope).subscribe(responseHandler, errorConsumer)
    }

    /**
     * Orders are loaded on every call to C0, and cached orders are reused once present.
     */
    override fun C0() {
        super.C0()
        loadOrders(false)
    }

    /**
     * If the context is not an OrderListener, the ClassCastException is caught and the listener
     * keeps its previous value.
     */
    override fun r0(context: Context) {
        super.r0(context)
        try {
            listener = context as OrderListener?
        } catch (castingException: ClassCastException) {
            val loggingEnabled = CrashReporting.enabled
        }
    }

    override fun v0() {
        super.v0()
        binding = null
    }

    /**
     * The listener is cleared here so the fragment holds no reference to the former host context.
     */
    override fun w0() {
        super.w0()
        listener = null
    }

}
