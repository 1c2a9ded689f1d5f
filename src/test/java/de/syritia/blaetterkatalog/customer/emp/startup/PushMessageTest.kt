/*
 * Hands push payloads to EmpFirebasePushService through onMessageReceived, as the platform would,
 * and checks the notification, the voucher cache and the reports to the marketing server. A local
 * MarketingServer is started for each test and its URL is put into SdkConfig; stop() clears the
 * URL and shuts the server down. Notifications are read from the shadow NotificationManager on
 * every access. waitFor covers the work that is not done by the time the delivery call returns.
 */
package de.syritia.blaetterkatalog.customer.emp.startup

import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import config.SdkConfig
import de.syritia.blaetterkatalog.customer.emp.OnlineShop
import dravevan.CouponCache
import com.google.firebase.messaging.RemoteMessage
import marketing.MarketingServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Push messages delivered to the app's messaging service as the platform delivers them. */
@RunWith(RobolectricTestRunner::class)
class PushMessageTest {
    @get:Rule
    val shop = OnlineShop()
    /**
     * Properties are initialised in order, so the URL is set before the service below is built.
     */
    private val marketing = MarketingServer().start().also { SdkConfig.serviceUrl = it.url }
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * create() runs the service's onCreate, and the tests then call its callbacks directly.
     */
    private val service = Robolectric.buildService(EmpFirebasePushService::class.java).create().get()
    /**
     * A getter rather than a stored value, so each read returns the notifications posted so far.
     */
    private val notifications get() = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications

    @After
    fun stop() {
        // Clearing the URL keeps the next test from using this stopped server.
        SdkConfig.serviceUrl = ""
        marketing.stop()
    }

    /**
     * Builds a RemoteMessage that carries only a data map.
     */
    private fun deliver(data: Map<String, String>) =
        service.onMessageReceived(RemoteMessage.Builder("app@fcm.googleapis.com").setData(data).build())

    @Test
    fun messageReachesNotificationCouponCacheAndMarketingServer() {
        // An expiry is given because a voucher without one is not cached, as the last test shows.
        deliver(mapOf(
            "ems_msg" to "true", "title" to "Weekend deal", "body" to "10% off",
            "ems" to """{"multichannelId":"m1","actions":[{"id":"open","title":"Open","type":"MEAppEvent"}]}""",
            "u" to """{"voucher_code":"SAVE10","voucher_expire_date":"2099-12-31T00:00:00Z"}""",
        ))
        shop.waitFor("the notification") { notifications.isNotEmpty() }
        val notification = notifications.single()
        assertEquals("Weekend deal", notification.extras.getString("android.title"))
        assertEquals(listOf("Open"), notification.actions.map { it.title.toString() })
        // The voucher screen's cache holds the voucher.
        assertEquals(listOf("SAVE10"), CouponCache(context.filesDir).entries.map { it?.code })
        shop.waitFor("the SDK's report") { marketing.requests.any { it.startsWith("POST /client/push-received") } }
        // Reported with the message's campaign id, which goes on with the localised actions.
        assertTrue(marketing.requests.single { it.startsWith("POST /client/push-received") }.contains("\"sid\":\"m1\""))

        // The wait checks that the token request carries this exact token.
        service.onNewToken("token-1")
        shop.waitFor("the token") { marketing.requests.any { it.startsWith("POST /client/push-token") && "token-1" in it } }

        // A second message gets a notification of its own.
        deliver(mapOf("ems_msg" to "true", "title" to "New arrivals"))
        // Counting two confirms the second notification did not replace the first.
        shop.waitFor("the second notification") { notifications.size == 2 }
    }

    @Test
    fun actionTextsAreLocalisedByTheirIdentifierOrTitle() {
        // The three actions cover a known id, a title with no id, and an unknown id that has a
        // title.
        deliver(mapOf(
            "ems_msg" to "true",
            "ems" to """{"actions":[{"id":"app_voucher_code","title":"Code"},{"title":"app_no_vouchers"},{"id":"unknown","title":"Stays"}]}""",
        ))
        shop.waitFor("the notification") { notifications.isNotEmpty() }
        // The unknown id keeps its title as it was given.
        assertEquals(listOf("Voucher code:", "No vouchers yet", "Stays"), notifications.single().actions.map { it.title.toString() })
    }

    @Test
    fun messageWithoutMarketingKeysIsNotHandedOnAndNoVoucherWithoutExpiry() {
        // This message has neither ems_msg nor ems.version, so it shows nothing, and its voucher,
        // which also lacks an expiry, is not cached.
        deliver(mapOf("title" to "Plain", "u" to """{"voucher_code":"NOEXP"}"""))
        // ems.version alone is enough for the message to be handled.
        deliver(mapOf("ems.version" to "1", "title" to "Versioned"))
        shop.waitFor("the versioned notification") { notifications.isNotEmpty() }
        // Only the second title appears, so the first message made no notification.
        assertEquals(listOf("Versioned"), notifications.map { it.extras.getString("android.title") })
        assertTrue(CouponCache(context.filesDir).entries.isEmpty())
    }
}
