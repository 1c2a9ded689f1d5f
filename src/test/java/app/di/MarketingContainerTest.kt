/*
 * Runs the app under Robolectric with a local marketing server and checks the marketing SDK's
 * container built at start-up. The server's URL is put into SdkConfig before the test and cleared
 * afterwards. The single test runs in order: container and feature state, the set-up task on the
 * core handler, activity tracking once the main looper has run, and the two track requests sent
 * when push is switched off in settings.
 */
package app.di

import android.os.Looper
import android.widget.Switch
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.activity.ActivityCallbacks
import app.tracking.EventTracker
import app.ui.OfflineToggleListener
import com.emarsys.common.feature.InnerFeature
import com.emarsys.core.feature.FeatureRegistry
import com.emarsys.di.EmarsysComponent
import config.SdkConfig
import de.syritia.blaetterkatalog.customer.emp.OnlineShop
import marketing.MarketingServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.atomic.AtomicBoolean

/** The marketing SDK's container, set up at the app's start, answers the tracker the push-off paths call. */
@RunWith(RobolectricTestRunner::class)
class MarketingContainerTest {
    @get:Rule
    val shop = OnlineShop()
    /**
     * A field initializer runs when the test instance is built, before JUnit applies rules, so
     * serviceUrl already points at this server.
     */
    private val marketing = MarketingServer().start().also { SdkConfig.serviceUrl = it.url }

    @After
    fun stop() {
        SdkConfig.serviceUrl = ""
        marketing.stop()
    }

    @Test
    fun containerSetUpAtStartAnswersTheTracker() {
        val container = ContainerLocator.getContainer() as AppContainer
        assertSame(ApplicationProvider.getApplicationContext(), container.config.application)
        shop.waitFor("MOBILE_ENGAGE enabled") { FeatureRegistry.isFeatureEnabled(InnerFeature.MOBILE_ENGAGE) }
        assertSame(container.predictInternal, PlatformProvider.getTracker())

        // The set-up task has the SDK's lifecycle observers registered on the main thread (StartupTask mode 0).
        val setUpDone = AtomicBoolean()
        // A marker posted to the core handler runs only after tasks queued before it, so seeing it
        // set means the set-up task has run. Idling the main looper then runs what it posted
        // there.
        container.concurrentHandlerHolder.coreHandler.post { setUpDone.set(true) }
        shop.waitFor("the set-up task") { setUpDone.get() }
        shadowOf(Looper.getMainLooper()).idle()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        assertSame(activity, container.activityTracker().currentActivity)
        assertSame(activity, (container.activityCallbacks.value as ActivityCallbacks).currentActivity)
        assertEquals(emptyList<Any>(), EventTracker.events)

        // Push switched off in settings: the tracker is called around the cleared session.
        EmarsysComponent.instance.contact = "hash"
        OfflineToggleListener().onCheckedChanged(Switch(ApplicationProvider.getApplicationContext()), false)
        assertNull(EmarsysComponent.instance.contact)
        shop.waitFor("two track requests") { marketing.requests.size == 2 }
        assertTrue(marketing.requests.all { it.startsWith("POST /client/track") })
        assertEquals(2, marketing.requests.size)
    }
}
