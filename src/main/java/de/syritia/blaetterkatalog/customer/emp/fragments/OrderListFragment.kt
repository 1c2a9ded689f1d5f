/*
 * Lists the user's orders in a RecyclerView with pull to refresh, and shows an empty-state view
 * instead when there are none. onCreateView builds an OrderListBinding, and onViewCreated sets up
 * the adapter, the refresh listener and the continue button. loadOrders, called from initContent
 * and onResume, fetches the first page of orders through ShopApi on the io scheduler and ties the
 * subscription to the activity lifecycle. The orders field holds what showOrders last received,
 * and later loadOrders calls show that list instead of sending a new request.
 */
package de.syritia.blaetterkatalog.customer.emp.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import orderlist.OrderListConsumer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.OrderListMapper
import app.api.ThrowableLogger
import app.api.ShopApi
import app.core.ApplicationHolder
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import autodispose2.autoDispose
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import androidx.core.content.ContextCompat
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.OrderListBody
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder.Order
import app.ui.binding.EmptyCartBinding
import layouts.OrderListBinding
import shop.listener.OrderListener
import orderlist.OrderAdapter
import app.prefs.ApiErrorConsumer
import app.prefs.CrashReporting
import app.prefs.DataStorePreferences
import app.prefs.SessionManager
import app.tasks.FragmentCallbacks
import app.ui.MasterFragment
import app.ui.BscCardClickListener
import app.ui.LoginClickListener
import ui.OrderFailureHandler
import androidx.viewbinding.ViewBindings

class OrderListFragment : MasterFragment() {

    var recyclerView: RecyclerView? = null
    internal var adapter: OrderAdapter? = null

    var layoutManager: LinearLayoutManager? = null

    /**
     * Null until showOrders runs. Once it is set, even to an empty list, loadOrders reuses it and
     * sends no request.
     */
    var orders: List<Order>? = null

    /**
     * Taken from the host context in onAttach and passed to OrderAdapter. It is null when the host
     * does not implement OrderListener, and again after onDetach.
     */
    var listener: OrderListener? = null
    var binding: OrderListBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_orderlist, container, false)

        // The app bar and the toolbar are only checked for presence; they are not part of the
        // binding.
        if (ViewBindings.findChildViewById<AppBarLayout>(view, R.id.appbar_layout) == null) {
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(R.id.appbar_layout)
                )
            )
        }
        val emptyView = ViewBindings.findChildViewById<View>(view, R.id.emptyView)

        if (emptyView == null) {
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(R.id.emptyView)
                )
            )
        }
        val listOrders = ViewBindings.findChildViewById<View>(view, R.id.list_orders)

        if (listOrders == null) {
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(R.id.list_orders)
                )
            )
        }
        val swipeToRefresh = ViewBindings.findChildViewById<View>(view, R.id.swipeToRefresh)

        if (swipeToRefresh == null) {
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(R.id.swipeToRefresh)
                )
            )
        }

        if (ViewBindings.findChildViewById<MaterialToolbar>(view, R.id.toolbar) == null) {
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(R.id.toolbar)
                )
            )
        }
        // emptyView is bound as an EmptyCartBinding, whose texts onViewCreated replaces with
        // order-specific strings.
        return OrderListBinding(
            view as ConstraintLayout, emptyView.run { EmptyCartBinding.bind(this) },
            listOrders as RecyclerView, swipeToRefresh as SwipeRefreshLayout
        ).also {
            this@OrderListFragment.binding = it
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // onViewCreated fails at once if no application context has been stored.
        if (ApplicationHolder.context == null) throw RuntimeException(
            "You must pass a context to create a new instance!!")

        binding?.apply {
            emptyView.apply {
                headerText.text = getString(R.string.app_no_order_records_account)
                bodyText.text = getString(R.string.app_orderlistfragment_you_will_find_somthing)
                continueButton.text = getString(R.string.app_orderlistfragment_continue_shopping)
                // The empty state starts hidden, and showOrders later decides whether it or the
                // list is visible.
                scrollView.visibility = View.GONE
            }
        }

        recyclerView = binding?.listOrders
        layoutManager = LinearLayoutManager(view.context)
        layoutManager?.orientation = LinearLayoutManager.VERTICAL

        recyclerView?.layoutManager = layoutManager
        // Fixed size tells RecyclerView that adapter changes do not change its own size, so it can
        // skip measuring itself again on updates.
        recyclerView?.setHasFixedSize(true)

        // The adapter gets no orders here; showOrders later hands it a copy of the list.
        adapter = OrderAdapter(context, listener, LoginClickListener(this, 1))
        recyclerView?.adapter = adapter

        binding?.swipeToRefresh?.setColorSchemeColors(
            ContextCompat.getColor(view.context, R.color.red)
        )
        binding?.swipeToRefresh?.setOnRefreshListener(FragmentCallbacks(this))
        binding?.emptyView?.continueButton?.setOnClickListener(BscCardClickListener(this, 1))
    }

    override fun initContent() {
        loadOrders(false)
    }

    fun showOrders(orders: List<Order>?) {
        this.orders = orders
        // Null and empty are treated alike and both show the empty state. A non-empty list is
        // copied into a new ArrayList for the adapter, so later changes to the caller's list do
        // not reach it, and notifyDataSetChanged redraws every row.
        if (orders?.isNotEmpty() == true) {

            binding?.emptyView?.scrollView?.visibility = View.GONE
            recyclerView?.visibility = View.VISIBLE

            adapter?.apply {
                this.orders = ArrayList(orders)
                notifyDataSetChanged()
            }
        } else {
            binding?.emptyView?.scrollView?.visibility = View.VISIBLE
            recyclerView?.visibility = View.GONE
        }
    }

    fun loadOrders(forceRefresh: Boolean) {
        // A stored list ends the call here whatever forceRefresh says. forceRefresh only decides
        // whether the progress indicator is shown.
        if (orders != null) {
            showOrders(orders)
            return
        }
        if (!forceRefresh) setProgressVisible(true)
        // The request needs a live activity, because that activity's lifecycle also scopes the
        // subscription.
        if (!isActivityAlive()) return
        val lifecycleOwner = activity ?: return
        val sessionManager = SessionManager.getInstance()
        val responseHandler = OrderListConsumer(this)
        val errorHandler = OrderFailureHandler(this)
        // Requests page 1 with 20 orders, and both values are sent as strings.
        val body = OrderListBody(1.toString(), 20.toString())
        val apiClient = sessionManager.apiHolder.target as ShopApi
        val authHeader = DataStorePreferences.readDeviceToken()
        // The device token is sent with the Bearer scheme. Responses are mapped by
        // OrderListMapper, errors are logged, and both reach the subscribers on the main thread.
        val request = apiClient.getOrderList(" Bearer ".plus(authHeader), body)
            .map(OrderListMapper)
            .doOnError(ThrowableLogger)
            .observeOn(AndroidSchedulers.mainThread())
        // subscribe and unsubscribe on the same background scheduler
        val scheduler = Schedulers.io()
        // The network call and its disposal both run on the io scheduler, and only delivery moves
        // to the main thread.
        val scheduledRequest = request.subscribeOn(scheduler).unsubscribeOn(scheduler)
        val scopeProvider = AndroidLifecycleScopeProvider.from(lifecycleOwner.lifecycle)
        val errorConsumer = ApiErrorConsumer(sessionManager, errorHandler)
        // AutoDispose disposes the subscription at the activity lifecycle event that ends the
        // state it was subscribed in, so nothing is delivered after that. ApiErrorConsumer
        // combines the session manager with OrderFailureHandler for failures.
        scheduledRequest.autoDispose(scopeProvider).subscribe(responseHandler, errorConsumer)
    }

    /**
     * Orders are loaded on every call to onResume, and cached orders are reused once present.
     */
    override fun onResume() {
        super.onResume()
        loadOrders(false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // If the host does not implement OrderListener, the cast throws ClassCastException,
            // which is caught, and listener stays null.
            listener = context as OrderListener?
        } catch (castingException: ClassCastException) {
            val loggingEnabled = CrashReporting.loggingEnabled
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the binding is dropped here; orders is kept, so a new view can show the stored list
        // without a request.
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

}
