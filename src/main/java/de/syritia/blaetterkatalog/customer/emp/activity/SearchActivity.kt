/*
 * A search screen that fetches shop suggestions as the user types and shows them in one list
 * together with recent searches stored in a Room database. onCreate builds the view binding by
 * hand, styles the SearchView and makes this activity its query listener. It then sets up a
 * ConcatAdapter that starts with the recent-search adapter, opens the database and subscribes to
 * the shared query flow. Typing goes through onQueryTextChange into search(), which swaps the
 * suggestion and recent adapters depending on the response. Submitting, picking a suggestion, a
 * product or a history entry stores the term, returns a URI to the caller through setResult and
 * finishes.
 */
package de.syritia.blaetterkatalog.customer.emp.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.net.toUri
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import androidx.room.m_2
import androidx.viewbinding.ViewBindings

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.progressindicator.CircularProgressIndicator

import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.search.ProductItem
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.search.UrlItem
import de.syritia.blaetterkatalog.customer.emp.utils.database.RecentSearchSuggestionsDB

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import org.joda.time.DateTime

import search.adapters.HeaderViewHolder
import search.adapters.SearchListener
import search.adapters.SuggestionAdapter
import search.adapters.SuggestionViewHolder
import search.adapters.SearchResultsAdapter as TermSuggestionAdapter
import app.ui.binding2.FabListBinding as ActivitySearchBinding
import app.prefs.CrashReporting as Logger
import app.prefs.SearchController as QueryTextHandler
import app.api.ShopApi
import app.prefs.DataStorePreferences
import app.prefs.SessionManager
import app.prefs.TrackingHelper
import app.database.RecentSearchSuggestion as RecentSearch
import qm.SearchSuggestionDao as RecentSearchDao
import overlay.ProgressOverlayBinding
import app.ui.binding.SearchBarBinding as SearchContainerBinding
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import webtrekk.android.sdk.core.WebtrekkImpl as AnalyticsTracker

class SearchActivity() :
    AppCompatActivity(),
    SearchView.OnQueryTextListener,
    HeaderViewHolder.HeaderListener,
    SuggestionViewHolder.SuggestionListener,
    SearchListener {

    /**
     * Created by hand in onCreate; it stays null until then, so every use goes through safe calls.
     */
    private var binding: ActivitySearchBinding? = null
    /**
     * Assigned near the end of onCreate. Each handler copies it into a local before starting its
     * background insert or delete.
     */
    private var repository: RecentSearchDao? = null
    // adapters for div views
    var recentAdapter: SuggestionAdapter? = null
    /**
     * Server suggestions; search() and onQueryTextChange add it to and remove it from the concat
     * adapter.
     */
    private var suggestionAdapter: TermSuggestionAdapter? = null
    /**
     * Starts with recentAdapter only. The recent adapter is always inserted at index 0 so history
     * stays above the suggestions whenever both are present.
     */
    private var adapter: ConcatAdapter? = null
    /**
     * Holds the in-flight request from search(), so a newer query can dispose the older one before
     * its response arrives.
     */
    private var disposable: Disposable? = null

    /**
     * Every search URL is baseUrl + searchPath + the encoded term; for example "red shoes" becomes
     * baseUrl + "/search?q=red%20shoes".
     */
    private val searchPath = "/search?q="
    /**
     * Read once when the activity object is created, not on every query.
     */
    private val baseUrl = DataStorePreferences.readApiUrl()

    /**
     * Keeps the last query text and the isFounded flag between onQueryTextChange calls; its
     * activity reference points back here.
     */
    private val queryListener = QueryTextHandler(this)

    /**
     * Every selection path ends here: the URI is sent back with result code 10 and the screen
     * closes.
     */
    private fun setResultAndFinish(uri: Uri) {
        val intent = Intent()
        intent.data = uri
        setResult(10, intent)
        finish()
    }

    /**
     * Shows the spinner, cancels any previous request and calls searchSuggestions on the io
     * scheduler. The result is delivered on the main thread, and AutoDispose ends the subscription
     * at the lifecycle event that matches the state at subscription time. A successful response
     * holding at least one brand or product term shows the suggestions in place of the recents.
     * Any other response brings the recents back. An error only removes the suggestions and hides
     * the spinner.
     */
    @SuppressLint("CheckResult")
    fun search(query: String, shouldScroll: Boolean) {
        val progressIndicator: CircularProgressIndicator? = binding?.content?.root
        progressIndicator?.visibility = View.VISIBLE
        progressIndicator?.show()
        // Without this, a slow earlier response could replace the suggestions for the current
        // text.
        disposable?.dispose()
        disposable = (SessionManager.getInstance().apiHolder.target as ShopApi).let { service ->
            service.searchSuggestions(query)
                .doOnSuccess { response -> Logger.log(response.toString()) }
                .doOnError { throwable -> Logger.logException(throwable) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycle)))
                .subscribe(
                    { searchResponse ->
                        searchResponse.toString()
                        val indicator: CircularProgressIndicator? = binding?.content?.root
                        indicator?.visibility = View.GONE
                        indicator?.hide()
                        // Phrase terms alone do not count: a response with only phrasesTerms falls
                        // into the else branch and shows recents.
                        if (searchResponse.isSuccess && ((searchResponse.data?.items?.brandBandEntertainmentSuggestions?.size ?: 0) > 0
                                || (searchResponse.data?.items?.productTerms?.size ?: 0) > 0)
                        ) {
                            suggestionAdapter?.let {
                                adapter?.addAdapter(it)
                                val items = searchResponse.data?.items
                                it.suggestionItems = items
                                // Adds brand suggestions and phrase terms; productTerms are not
                                // counted here.
                                val count = (items?.brandBandEntertainmentSuggestions?.size ?: 0) +
                                        (it.suggestionItems?.phrasesTerms?.size ?: 0)
                                // at most four entries, four as well when there are none
                                it.phraseSlots = if (1 > count || count >= 4) 4 else count
                                it.brandSuggestionIndex = 0
                                // The whole item set was replaced, so a full refresh is used
                                // instead of item-level notifications.
                                it.notifyDataSetChanged()
                            }
                            recentAdapter?.let {
                                adapter?.removeAdapter(it)
                            }
                        } else {
                            recentAdapter?.let {
                                // Index 0 puts the history back above anything else in the concat
                                // adapter.
                                adapter?.addAdapter(0, it)
                            }
                            suggestionAdapter?.let {
                                adapter?.removeAdapter(it)
                            }
                            searchResponse.errorMessage?.toString()
                        }
                        // Typing passes true so the list jumps to the top; the flow subscription
                        // in onCreate passes false.
                        if (shouldScroll) binding?.list?.scrollToPosition(0)
                    },
                    { _ ->
                        suggestionAdapter?.let { adapter?.removeAdapter(it) }
                        // The error path leaves the recent adapter as it is and only hides the
                        // spinner.
                        val indicator: CircularProgressIndicator? = binding?.content?.root
                        indicator?.visibility = View.GONE
                        indicator?.hide()
                    }
                )
        }
    }

    /**
     * isFounded is true only when the new text differs from the previously stored query. That
     * stops repeated identical callbacks from searching again.
     */
    override fun onQueryTextChange(newText: String?): Boolean {
        with(queryListener) {
            isFounded = !newText.equals(query)
            query = newText
        }
        val timeElapsed = System.currentTimeMillis() > 600

        // Needs at least three characters and changed text. It then searches immediately and also
        // pushes the text to the shared subject.
        if (queryListener.query != null
            && queryListener.query!!.length > 2
            && queryListener.isFounded
        ) {
            if (timeElapsed) {
                // call search function
                queryListener.activity.search(queryListener.query!!, true)
            }
            // call subject for word suggestions
            QueryTextHandler.subject.onNext(queryListener.query!!)
        }

        // For three or more characters, the "search for this text" entry gets the raw text and its
        // full URL. For example, "abc" gives baseUrl + "/search?q=abc".
        if (newText != null && newText.length > 2) {
            (baseUrl + searchPath + Uri.encode(newText)).let { url ->
                suggestionAdapter?.let {
                    it.emptyTerm.value = newText
                    it.emptyTerm.url = url
                }
            }
        } else {
            // For shorter or null text, the history is filtered instead, put back in front, and
            // the suggestions are removed.
            recentAdapter?.getFilter()?.filter(newText)
            recentAdapter?.let { adapter?.addAdapter(0, it) }
            suggestionAdapter?.let { adapter?.removeAdapter(it) }
        }
        return true
    }

    /**
     * Null or empty submissions are ignored and keep the screen open. Otherwise the term is
     * stored, the search URL is returned, and tracking is sent.
     */
    override fun onQueryTextSubmit(query: String?): Boolean {
        if (query != null && query.isNotEmpty()) {
            val dao = repository
            // Not bound to the lifecycle, so the insert still runs after finish().
            Completable.fromAction { dao?.insert(query) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { }

            DateTime()

            // load results
            (baseUrl + searchPath + Uri.encode(query))
                .toUri()
                .let {
                    // finish() only schedules the close, so the tracking calls below still run in
                    // this call.
                    setResultAndFinish(it)
                }
            TrackingHelper.trackCookieEvent(
                "Button.Navigation",
                "top",
                "Search"
            )
            TrackingHelper.trackContentTag("Search")
            TrackingHelper.trackCustomParameter(3, "Search")
            // Creates the shared tracker instance lazily under the class lock, so concurrent
            // callers cannot create two.
            val tracker = synchronized(AnalyticsTracker::class) {
                if (AnalyticsTracker.INSTANCE == null) {
                    AnalyticsTracker.INSTANCE = AnalyticsTracker()
                }
                AnalyticsTracker.INSTANCE!!
            }
            tracker.trackCustomEvent(
                "Search", linkedMapOf(
                    "is" to query
                )
            )
        }
        return true
    }

    /**
     * Products without a URL are ignored. Otherwise the product name is saved as a recent term and
     * the product URL is returned.
     */
    override fun onProductClick(productItem: ProductItem?) {
        if (productItem?.url != null) {
            val dao = repository
            val searchTerm = productItem.name
            Completable.fromAction { dao?.insert(searchTerm) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { }
            Uri.parse(productItem.url).let {
                setResultAndFinish(it)
            }
            TrackingHelper.trackContentTag(
                productItem.url
            )
        }
    }

    /**
     * Saves the suggestion's value and returns its URL. fireAndForget only chooses which tracking
     * call is made.
     */
    override fun onTermSelected(suggestion: UrlItem?, fireAndForget: Boolean) {
        if (suggestion?.url != null) {
            val dao = repository
            val searchTerm = suggestion.value
            Completable.fromAction { dao?.insert(searchTerm) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { }
            Uri.parse(suggestion.url).let {
                setResultAndFinish(it)
            }
            if (fireAndForget) {
                TrackingHelper.trackCustomParameter(2, "suggest")
            } else {
                TrackingHelper.trackContentTag(
                    "Search"
                )
            }
        }
    }

    /**
     * Removes this entry from the history on the io scheduler. The list updates through the getAll
     * observer registered in onCreate.
     */
    override fun onSuggestionSelected(item: RecentSearch) {
        repository?.let { dao ->
            Single.fromCallable { dao.delete(item) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this.lifecycle)))
                .subscribe()
        }
        TrackingHelper.trackContentTag(
            "delete_search_phrase_from_search_history"
        )
    }

    /**
     * A null entry or null text does nothing. Otherwise the entry's text is opened as a new search
     * URL.
     */
    override fun onSuggestionDeleted(suggestion: RecentSearch?) {
        suggestion?.text?.let { value ->
            (baseUrl + searchPath + Uri.encode(value)).let {
                setResultAndFinish(it.toUri())
            }
            TrackingHelper.trackContentTag(
                "click_search_phrase_from_search_history"
            )
        }
    }

    /**
     * Clears the whole history in the background; the observed getAll list then refreshes the
     * recent adapter.
     */
    override fun onClearSuggestions() {
        repository?.let { dao ->
            Single.fromCallable { dao.deleteAll() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this.lifecycle)))
                .subscribe()
        }
        TrackingHelper.trackContentTag(
            "delete_full_search_history"
        )
    }

    /**
     * The order matters here. The binding must exist before the toolbar and search view are set
     * up. The adapters must exist before the list is attached. The query-flow subscription comes
     * last, so search() finds everything in place.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Fails fast with the resource name of the missing view, e.g. the name of R.id.fab,
        // instead of a bare null error later.
        fun missingView(view: View, id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val root = layoutInflater.inflate(R.layout.activity_search, null, false)
        val fab = ViewBindings.findChildViewById<FloatingActionButton>(root, R.id.fab)
            ?: missingView(root, R.id.fab)
        val progressOverlay = ViewBindings.findChildViewById<View>(root, R.id.progressOverlay)
            ?: missingView(root, R.id.progressOverlay)
        val progressOverlayBinding = ProgressOverlayBinding.bind(progressOverlay)
        // Only checked for presence; the app bar is not kept in the binding.
        ViewBindings.findChildViewById<AppBarLayout>(root, R.id.search_bar_layout)
            ?: missingView(root, R.id.search_bar_layout)
        val searchContainer = ViewBindings.findChildViewById<View>(root, R.id.search_layout_search_container)
            ?: missingView(root, R.id.search_layout_search_container)
        val searchField = ViewBindings.findChildViewById<SearchView>(searchContainer, R.id.search_view)
            ?: missingView(searchContainer, R.id.search_view)
        val searchContainerBinding = SearchContainerBinding(searchContainer as LinearLayout, searchField as SearchView)
        val resultList = ViewBindings.findChildViewById<RecyclerView>(root, R.id.searchResultList)
            ?: missingView(root, R.id.searchResultList)
        val searchToolbar = ViewBindings.findChildViewById<Toolbar>(root, R.id.search_toolbar)
            ?: missingView(root, R.id.search_toolbar)
        val rootLayout = root as ConstraintLayout
        binding = ActivitySearchBinding(
            rootLayout,
            fab,
            progressOverlayBinding,
            searchContainerBinding,
            resultList,
            searchToolbar
        )
        setContentView(rootLayout)

        val window: Window = window
        // The status bar colour set on the next line only takes effect with this flag.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.BLACK
        setSupportActionBar(binding?.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_black_24)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The toolbar arrow behaves like Back, while the fab closes the screen directly; neither
        // sets a result.
        binding?.toolbar?.setNavigationOnClickListener {
            onBackPressed()
        }

        binding?.fab?.setOnClickListener {
            finish()
        }

        val container = binding?.toolbar
        val searchBox: LinearLayout? = binding?.adapterHolder?.headerContainer as LinearLayout?

        // colour
        val resources: Resources = resources
        // Each !! lookup of the SearchView's internal children can throw. The catch logs the
        // failure and leaves the default look instead of crashing onCreate.
        try {
            val colorSurface: Int = resources.getColor(R.color.white, null)
            val colorOnSurface: Int = resources.getColor(R.color.black, null)
            searchBox!!.findViewById<SearchView>(R.id.search_view)!!.apply {
                val searchFrame = findViewById<View>(R.id.search_plate)!!
                val searchIcon = findViewById<ImageView>(R.id.search_mag_icon)!!
                val searchClose = findViewById<ImageView>(R.id.search_close_btn)
                val searchText = findViewById<AutoCompleteTextView>(R.id.search_src_text)!!
                // Both the icons and the text use the dark colour on a white background, so the
                // field stays readable.
                searchIcon.drawable.setTint(colorOnSurface)
                searchClose?.drawable?.setTint(colorOnSurface)
                searchText.setTextColor(colorOnSurface)
                searchText.setHintTextColor(colorOnSurface)
                container!!.setBackgroundColor(colorSurface)
                setBackgroundColor(colorSurface)
                searchFrame.setBackgroundColor(colorSurface)
                searchText.setBackgroundColor(colorSurface)
                // Tinted first, then the magnifier drawable is removed entirely.
                searchIcon.setImageDrawable(null)
            }
        } catch (t: Exception) {
            Logger.log("Failed to change search view!")
            Logger.logException(t)
        }
        (binding?.adapterHolder?.toolbarContainer as SearchView?)?.apply {
            // Keeps the field expanded and focused, so typing can start at once and go to
            // onQueryTextChange.
            setIconifiedByDefault(false)
            requestFocusFromTouch()
            setOnQueryTextListener(this@SearchActivity)
        }

        // concatenated adapters for recent search terms and suggested words
        recentAdapter = SuggestionAdapter(this, this)
        suggestionAdapter = TermSuggestionAdapter(this, this)
        // Only the recents are shown at first; server suggestions join after the first successful
        // search.
        adapter = ConcatAdapter(recentAdapter!!)

        val list = binding?.list
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        list?.layoutManager = layoutManager
        list?.adapter = adapter

        // One database per process, created under a lock on the database class's companion, with
        // the file name "searchSuggestions".
        val database = synchronized(RecentSearchSuggestionsDB) {
            if (RecentSearchSuggestionsDB.INSTANCE == null) {
                RecentSearchSuggestionsDB.INSTANCE = Room.databaseBuilder(
                    applicationContext,
                    RecentSearchSuggestionsDB::class.java,
                    "searchSuggestions"
                ).build()
            }
            RecentSearchSuggestionsDB.INSTANCE!!
        }
        repository = database.searchSuggestionDao()

        // The history is observed with this activity as the lifecycle owner, so updates stop when
        // the activity is destroyed.
        repository?.getAll()?.observe(this, FunctionObserver { items -> m_2(this, 1).invoke(items) })
        // Each emitted query calls search without scrolling; AutoDispose ends the subscription
        // with the activity's lifecycle.
        QueryTextHandler.flow
            .observeOn(AndroidSchedulers.mainThread())
            .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycle)))
            .subscribe { query ->
                search(query, false)
            }
    }

    companion object {
        const val defaultCount = 0
    }
}
