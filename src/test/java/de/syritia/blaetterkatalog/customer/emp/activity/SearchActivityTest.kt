package de.syritia.blaetterkatalog.customer.emp.activity

import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import de.syritia.blaetterkatalog.customer.emp.OnlineShop
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.findText
import de.syritia.blaetterkatalog.customer.emp.laterStart
import de.syritia.blaetterkatalog.customer.emp.startMain
import de.syritia.blaetterkatalog.customer.emp.utils.database.RecentSearchSuggestionsDB
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The search screen opened from the main screen's search field: suggestions from three letters,
 * recent searches in the Room database, the chosen URL handed back with result 10.
 */
@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {
    @get:Rule
    val shop = OnlineShop()

    @After
    fun closeDatabase() {
        RecentSearchSuggestionsDB.INSTANCE?.close()
        RecentSearchSuggestionsDB.INSTANCE = null
    }

    private fun search() = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
    private fun SearchActivity.type(text: String, submit: Boolean = false) = findViewById<SearchView>(R.id.search_view)!!.setQuery(text, submit)
    private fun SearchActivity.shown(text: String) = findText(findViewById<RecyclerView>(R.id.searchResultList)!!, text)
    private fun suggestionRequests() = shop.server.requests.count { it.endsWith("/api/searchsuggestions") }

    /**
     * [text] typed and submitted in a new search screen, closed as the system closes a finished screen once its
     * suggestions were asked for: a screen left open asks again for the last text typed in any screen 600 ms later.
     */
    private fun submitted(text: String): SearchActivity {
        val asked = suggestionRequests()
        val screen = Robolectric.buildActivity(SearchActivity::class.java).setup()
        screen.get().type(text, submit = true)
        shop.waitFor("the suggestions for $text") { suggestionRequests() > asked }
        return screen.pause().stop().destroy().get()
    }

    @Test
    fun fromTheMainScreenSuggestionsFromThreeLettersAndTheChosenUrlGoesBack() {
        laterStart()
        val main = startMain()
        main.findViewById<View>(R.id.search_field)!!.performClick()
        val started = shadowOf(main).nextStartedActivityForResult
        val search = Robolectric.buildActivity(SearchActivity::class.java, started.intent).setup().get()

        search.type("ram")
        // The stand-in matches its brand and product lists: the brand row, "show all" for the typed text.
        shop.waitFor("suggestions") { search.shown("Rammstein") != null }
        search.shown("Rammstein")!!.performClick()
        assertTrue(search.isFinishing)
        assertEquals(10, shadowOf(search).resultCode)
        assertEquals(shop.server.url + "/search?q=Rammstein", shadowOf(search).resultIntent.data.toString())
    }

    @Test
    fun suggestionRowsWithoutATermShowNoEarlierOne() {
        val screen = Robolectric.buildActivity(SearchActivity::class.java).setup()
        val search = screen.get()
        search.type("ram")
        shop.waitFor("the brand") { search.shown("Rammstein") != null }
        // Only a product matches: four rows without a term.
        search.type("black album")
        shop.waitFor("the product's suggestions") { search.findViewById<RecyclerView>(R.id.searchResultList)!!.adapter!!.itemCount == 6 }
        assertNull(search.shown("Rammstein"))
        screen.pause().stop().destroy()
    }

    @Test
    fun aSubmittedTermWithAnAmpersandIsSearchedWhole() {
        assertEquals("rock & roll", shadowOf(submitted("rock & roll")).resultIntent.data!!.getQueryParameter("q"))
    }

    @Test
    fun recentSearchesAreKeptFilteredBelowThreeLettersAndDeleted() {
        submitted("rock")
        val submitted = submitted("metal")
        assertEquals(shop.server.url + "/search?q=metal", shadowOf(submitted).resultIntent.data.toString())

        val search = search()
        shop.waitFor("the recent searches") { search.shown("rock") != null && search.shown("metal") != null }
        val asked = suggestionRequests()
        // Below three letters the recent searches are filtered and nothing is asked; empty shows them all.
        search.type("ro")
        shop.waitFor("the filter") { search.shown("metal") == null }
        search.type("")
        shop.waitFor("all again") { search.shown("metal") != null }
        assertEquals(asked, suggestionRequests())
        // An empty submit does nothing.
        search.type("", submit = true)
        assertFalse(search.isFinishing)

        (search.shown("rock")!!.parent as View).findViewById<View>(R.id.delete_recent_icon)!!.performClick()
        shop.waitFor("one deleted") { search.shown("rock") == null }
        // Choosing a recent search hands its search URL back.
        val chosen = search().apply { shop.waitFor("the recent search") { shown("metal") != null } }
        chosen.shown("metal")!!.performClick()
        assertEquals(shop.server.url + "/search?q=metal", shadowOf(chosen).resultIntent.data.toString())
        search.shown("Delete all")!!.performClick()
        shop.waitFor("all deleted") { search.shown("metal") == null }
    }
}
