/*
 * Checks BaseUrlHelper on fixed inputs: setBaseUrl rejects a host outside its pattern, and
 * buildUrl puts a target's path onto the helper's base.
 */
package app.prefs

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import java.net.MalformedURLException

/** The instance URL building: setBaseUrl's pattern and buildUrl's rewriting onto the base. */
class BaseUrlHelperTest {
    @Test
    fun setBaseUrlAcceptsShopHostsAndRejectsOthers() {
        val helper = BaseUrlHelper("https://de-shop-emp.example.com")
        // The helper was built from a base it accepts, so only this later setBaseUrl call, with a
        // host outside the pattern, throws MalformedURLException.
        assertThrows(MalformedURLException::class.java) { helper.setBaseUrl("http://www.shop.example") }
    }

    @Test
    fun outsideConnectedAppStoreSuffixAndLangAreAdded() {
        // Only the path of the target on the other host is kept: "/cart" goes after the base and
        // the "/store1" suffix, and the language becomes the lang query.
        val url = BaseUrlHelper("https://app.shop.example").buildUrl("https://www.other.example/cart", "en_GB", false, "/store1")
        assertEquals("https://app.shop.example/store1/cart?lang=en_GB", url)
    }

    @Test
    fun foreignTargetGivesTheBasesNotFoundRoute() {
        val url = BaseUrlHelper("https://www.shop.example/s/GLB").buildUrl("ftp://files.example/x", "en_GB", false, null)
        assertEquals("https://www.shop.example/s/GLB/404", url)
    }
}
