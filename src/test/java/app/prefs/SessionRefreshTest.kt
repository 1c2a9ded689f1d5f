/*
 * Runs the session refresh against the OnlineShop rule's server: a logged-in token is kept until
 * its stored expiry passes, then replaced, and a refresh the server refuses logs the user out.
 */
package app.prefs

import de.syritia.blaetterkatalog.customer.emp.OnlineShop
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SessionRefreshTest {
    @get:Rule val shop = OnlineShop()

    /**
     * Writes an expiry one millisecond in the past, which is enough for refreshAuthentication to
     * treat the stored token as expired.
     */
    private fun expire() = DataStorePreferences.writeValueBlocking(DataStorePreferences.deviceTokenExpires, System.currentTimeMillis() - 1)

    @Test
    fun anExpiredUserTokenIsRefreshedForTheSameUserAndARefusedRefreshLogsOut() {
        shop.logIn()
        val first = DataStorePreferences.readDeviceToken()
        // A token that has not expired is kept.
        assertFalse(SessionManager.getInstance().refreshAuthentication())

        expire()
        assertTrue(SessionManager.getInstance().refreshAuthentication())
        val token = DataStorePreferences.readDeviceToken()
        assertNotEquals(first, token)
        assertTrue(DataStorePreferences.isLoggedIn())
        // The server's token table maps the new token back to the account that logged in, so the
        // refresh kept the same user.
        assertEquals("anna.berg@example.com", shop.server.userTokens[token])

        // A refresh token the shop no longer knows is an auth error: the session ends.
        shop.server.refreshTokens.clear()
        expire()
        assertFalse(SessionManager.getInstance().refreshAuthentication())
        assertFalse(DataStorePreferences.isLoggedIn())
    }
}
