/*
 * Shows the account screen: a header with a round logo and a settings button, a child container,
 * and two lists built from stored sections. onCreateView looks up every view, groups them into a
 * ScrollBinding and stores it in binding. onViewCreated then fills that binding: it either starts
 * a user data request for a logged-in user or puts LoginFragment into the child container, loads
 * the logo, and passes the first two stored sections to setupList. The binding exists only between
 * onCreateView and onDestroyView, so every method reads it through null-safe calls.
 */
package de.syritia.blaetterkatalog.customer.emp.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DividerItemDecoration
import app.ui.binding2.DualListBinding
import app.ui.binding2.EmpLogoBinding
import app.ui.binding2.ImageBarBinding
import app.ui.binding2.ScrollBinding
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import app.callback2.DelegatingCallback
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder.AccountItems
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder.MyEmpListItem
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import java.util.ArrayList
import app.listing.EmpListAdapter
import app.prefs.AccountItemsHolder
import app.prefs.DataStorePreferences
import app.prefs.SessionManager
import app.prefs.UserDataRequester
import app.ui.MasterFragment
import app.ui.ErrorHandler
import app.ui.LoginFragment
import app.ui.NavigationClickListener2
import app.ui.ResponseHandler
import androidx.viewbinding.ViewBindings
import app.viewmodel.PageIndexViewModel
import app.viewmodel.StringViewModel

/**
 * Hosts the account header, a child fragment container and two lists built from stored sections.
 * It also observes the lifecycle returned by activity between onViewCreated and onDestroyView.
 */
class MyEmpFragment : MasterFragment(), LifecycleObserver {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null outside that window, and
     * every use goes through a safe call.
     */
    var binding: ScrollBinding? = null
    /**
     * Both view models come from the activity's ViewModelProvider in onCreate, so they are shared
     * with other fragments of the same activity and must not be read before onCreate.
     */
    lateinit var accountViewModel: PageIndexViewModel
    lateinit var viewModel: StringViewModel
    /**
     * Obtained once, when the fragment is constructed, and passed to UserDataRequester in
     * onViewCreated.
     */
    val repository: SessionManager = SessionManager.getInstance()


    /**
     * Every required view is looked up by ID. A missing one throws a NullPointerException that
     * names the resource, so a layout mismatch fails here rather than later in onViewCreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_my_emp, container, false)
        val accountHeadView = ViewBindings.findChildViewById<View>(view, R.id.account_head_include)

        if (accountHeadView == null) {
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(R.id.account_head_include)
                )
            )
        }
        val appSettingsIcon = ViewBindings.findChildViewById<View>(accountHeadView, R.id.app_settings_icon)

        if (appSettingsIcon == null) {
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    accountHeadView.resources.getResourceName(R.id.app_settings_icon)
                )
            )
        }
        val imageEmpLogo = ViewBindings.findChildViewById<View>(accountHeadView, R.id.image_emp_logo)

        if (imageEmpLogo == null) {
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    accountHeadView.resources.getResourceName(R.id.image_emp_logo)
                )
            )
        }
        val myEmpPersonalizedLayout = ViewBindings.findChildViewById<View>(accountHeadView, R.id.my_emp_personalized_layout)

        if (myEmpPersonalizedLayout == null) {
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    accountHeadView.resources.getResourceName(R.id.my_emp_personalized_layout)
                )
            )
        }
        // The header views and the personalized layout are bound into one ImageBarBinding, which
        // onViewCreated reaches as binding.header.
        val imageBar = ImageBarBinding(
            appSettingsIcon as ImageButton, imageEmpLogo as AppCompatImageView,
            myEmpPersonalizedLayout.run {
                EmpLogoBinding.bind(this)
            }
        )
        val childFragmentContainer = ViewBindings.findChildViewById<View>(view,
                R.id.child_fragment_container)

        if (childFragmentContainer == null) {
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(R.id.child_fragment_container)
                )
            )
        }
        val empListsContainer = ViewBindings.findChildViewById<View>(view, R.id.emp_lists_container)

        if (empListsContainer == null) {
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(R.id.emp_lists_container)
                )
            )
        }
        val empListGrey = ViewBindings.findChildViewById<View>(empListsContainer, R.id.emp_list_grey)

        if (empListGrey == null) {
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    empListsContainer.resources.getResourceName(R.id.emp_list_grey)
                )
            )
        }
        val myEmpList = ViewBindings.findChildViewById<View>(empListsContainer, R.id.my_emp_list)

        if (myEmpList == null) {
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    empListsContainer.resources.getResourceName(R.id.my_emp_list)
                )
            )
        }
        val myEmpTitle = ViewBindings.findChildViewById<View>(empListsContainer, R.id.my_emp_title)

        if (myEmpTitle == null) {
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    empListsContainer.resources.getResourceName(R.id.my_emp_title)
                )
            )
        }
        // The two RecyclerViews and the title are grouped together, and setupList picks one of the
        // two RecyclerViews by its primaryList flag.
        val list = DualListBinding(
            empListGrey as RecyclerView, myEmpList as RecyclerView, myEmpTitle as TextView            )
        // The binding is kept so that onViewCreated, showChildFragment and setupList can reach the views. It
        // is cleared again in onDestroyView.
        return ScrollBinding(
            view as NestedScrollView, imageBar, childFragmentContainer as FrameLayout, list
        ).also {
            this@MyEmpFragment.binding = it
        }.let { view }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        accountViewModel = ViewModelProvider(requireActivity())[PageIndexViewModel::class.java]
        viewModel = ViewModelProvider(requireActivity())[StringViewModel::class.java]

        // registerForActivityResult has to be called before the fragment reaches STARTED.
        // The login teaser (LoginFragment) opens the login screen through its parent's login launcher.
        loginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), DelegatingCallback(this, 1) as ActivityResultCallback<ActivityResult>)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // A logged-in user gets a progress indicator and a user data request whose result and
        // failure go to the two handlers. Otherwise the login teaser is placed in the child
        // container.
        if (DataStorePreferences.isLoggedIn()) {
            setProgressVisible(true)
            val responseHandler = ResponseHandler(this, 0)
            val errorHandler = ErrorHandler(this, 0)
            val requester = UserDataRequester(repository, requireActivity())
            requester.fetchUserData(responseHandler, errorHandler)
        } else {
            // binding was already set in onCreateView, so showChildFragment finds the container
            // here and replaces any fragment it already holds.
            showChildFragment(LoginFragment())
        }

        val avatarImageView = binding?.header?.icon
        // A null or empty logo path skips the image load, and so does a missing header icon.
        val appLogo = DataStorePreferences.readLogoImagePath()

        if (!appLogo.isNullOrEmpty() && avatarImageView != null) {
            try {
                // Disk caching is switched off for this load and the image is cropped to a circle.
                // The cast only widens the builder type so that apply can be chained.
                val requestBuilder = (Glide.with(avatarImageView)
                    .load(appLogo)
                    .diskCacheStrategy(DiskCacheStrategy.NONE) as RequestBuilder<*>)
                    .apply(RequestOptions.circleCropTransform())
                requestBuilder.into(avatarImageView)
            } catch (e: Exception) {
                // Any exception while building or starting the request is printed and swallowed,
                // and the header icon keeps what the layout gives it.
                e.printStackTrace()
            }
        }

        // The listener is set on each new view, because the old view's listener is discarded
        // together with the old view.
        binding?.header?.button?.setOnClickListener(NavigationClickListener2(this, 0))

        //  OBSERVE THE APP LIFECYCLE
        activity?.lifecycle?.addObserver(this)

        // The stored sections are read with the type from AccountItemsHolder. If nothing is
        // stored, an AccountItems with no sections is used, so the size check below fails and no
        // list is filled.
        val theTwoLists = AccountItemsHolder().run {
            val listType = type
            DataStorePreferences.readValue(
                DataStorePreferences.myEmpListSections, listType
            ) ?: AccountItems(emptyList())
        }


        // At least two sections are needed. For example, three stored sections take the title from
        // the first and fill the lists from the first two, and the third is ignored; a single
        // section shows nothing.
        if (theTwoLists.accountSections.size > 1) {
            binding?.list?.title?.text = theTwoLists.accountSections[0].title

            // Each section's items are copied into a new ArrayList, because setupList may clear
            // and refill the list it receives.
            val primaryList = theTwoLists.accountSections[0].items.toCollection(ArrayList())
            setupList(primaryList, true)

            val secondaryList = theTwoLists.accountSections[1].items.toCollection(ArrayList())
            setupList(secondaryList, false)
        }

    }

    /**
     * This does nothing while the binding is null, before onCreateView or after onDestroyView.
     */
    fun showChildFragment(fragment: MasterFragment) {
        // replace removes any fragment already in the container. commit is asynchronous, so the
        // new fragment appears once the fragment manager runs the transaction.
        binding?.container?.let {
            childFragmentManager.beginTransaction().replace(it.id, fragment).commit()
        }
    }

    /**
     * The observer added in onViewCreated is removed here, so the fragment does not stay registered after its
     * view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Once binding is cleared, later calls to showChildFragment or setupList find no views and
        // do nothing.
        binding = null
        //  LIFECYCLE OBSERVER
        activity?.lifecycle?.removeObserver(this)
    }

    /**
     * No extra loading is done here, because the content is set up in onViewCreated.
     */
    override fun initContent() { }

    /**
     * Builds an EmpListAdapter over listItems and attaches it to one of the two RecyclerViews with
     * a vertical LinearLayoutManager. The primaryList flag also decides whether the voucher filter
     * and the divider are applied.
     */
    fun setupList(listItems: ArrayList<MyEmpListItem>, primaryList: Boolean) {

        // PUSH NOT ALLOWED - REMOVE THE VOUCHER ITEM
        if (primaryList && !DataStorePreferences.isPushEnabled()){

            // filterNot returns a new list, which then replaces the contents of listItems in
            // place. The adapter below therefore receives the same list object without the voucher
            // pool entry; for example, [A, voucher, B] becomes [A, B].
            listItems.toMutableList().filterNot {
                it.target == "empapp://show-voucherpool"
            }.run {
                listItems.clear()
                listItems.addAll(this)
            }

        }

        val adapter = EmpListAdapter(listItems, this, primaryList)

        val recyclerList = if (primaryList) binding?.list?.secondaryList
        else binding?.list?.primaryList

        recyclerList?.apply {
            // Nested scrolling is turned off so that the enclosing NestedScrollView scrolls the
            // whole screen, lists included.
            isNestedScrollingEnabled = false
            this.adapter = adapter
            layoutManager = LinearLayoutManager(context)
            if (primaryList) {
                // Only the primary list gets dividers, and they follow the layout manager's
                // vertical orientation.
                addItemDecoration(DividerItemDecoration(context, (layoutManager as LinearLayoutManager).orientation))
            }
        }
    }

}
