/*
 * Drives the instance selector that StartUpActivity's onResume shows when isProductionGms is true;
 * the field is forced to true before each test and back to false after it. A scanned or assigned
 * qrCodeUrl preselects instance, sandbox or flavour, country and path on the dialog's view model,
 * and the menu, pickers and password field change that state. Submit and "latest" store the API
 * URL and run the start again, which ends at ErrorActivity because the shop is offline by then.
 */
package app.storefront

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.NumberPicker
import android.widget.PopupMenu
import androidx.test.core.app.ApplicationProvider
import app.instance.Country
import app.instance.InstanceState
import app.instance.buildUrl
import app.prefs.BaseUrlHelper
import app.prefs.DataStorePreferences
import app.prefs.SessionManager
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import de.syritia.blaetterkatalog.customer.emp.OnlineShop
import de.syritia.blaetterkatalog.customer.emp.activity.ErrorActivity
import de.syritia.blaetterkatalog.customer.emp.startup.R
import de.syritia.blaetterkatalog.customer.emp.startup.StartUpActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import sun.misc.Unsafe

/**
 * The instance selector that StartUpActivity's onResume shows when BaseUrlHelper.isProductionGms holds
 * (a constant false in this build: the test sets it for its run): QR code, instance, pickers, storefront
 * password, submit and "latest".
 */
@RunWith(RobolectricTestRunner::class)
class InstanceSelectorDialogTest {
    @get:Rule
    val shop = OnlineShop()

    @Before
    fun productionGms() = setProductionGms(true)

    @After
    fun back() = setProductionGms(false)

    @Test
    fun selectorFromTheStartWritesTheChosenApiUrlAndStartsAgain() {
        val controller = Robolectric.buildActivity(StartUpActivity::class.java).setup()
        val activity = controller.get()
        var dialog = shownDialog(activity)
        assertFalse(dialog.binding.submit.isEnabled)

        // QR code: the app's scan reads the code from a camera frame, its URL comes back and the selector
        // opens again with its sandbox and path.
        dialog.binding.qrScanButton.performClick()
        // The scan is started for a result; its intent goes to scanQr below, which runs the
        // scanner on it.
        val scan = shadowOf(activity).nextStartedActivityForResult
        // Offline from here, so each start that follows stops at ErrorActivity without calling the
        // shop.
        shop.setOnline(false)
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK,
            scanQr(scan.intent, " https://bbqv-042.dx.commercecloud.salesforce.com/s/GLB/de_DE/home?lang=de_DE"))
        // Pausing and resuming runs onResume again, which shows a fresh selector built from the
        // scanned URL.
        controller.pause().resume()
        dialog = shownDialog(activity)
        assertEquals("EMP Sandbox", dialog.binding.instanceSelector.text.toString())
        assertEquals(View.VISIBLE, dialog.binding.sandboxSelectorContainer.visibility)
        // The picker's value is an index into its displayed values, so the shown text is looked up
        // through it.
        assertEquals("042", dialog.binding.sandboxSelector.displayedValues[dialog.binding.sandboxSelector.value])
        assertEquals("/de_DE/home?lang=de_DE", dialog.viewModel.stateFlow.value.path)

        // Instance menu: development/staging shows the flavour picker; the user picks "dev".
        dialog.binding.instanceSelector.performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // Calls the popup's click listener directly with the dev_stg item, as a user's choice
        // would.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.dev_stg))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, dialog.binding.flavorSelectorContainer.visibility)
        assertEquals(View.GONE, dialog.binding.sandboxSelectorContainer.visibility)
        // Flavour index 1 and country index 0 give the "de-dev" host seen in the clipboard and the
        // stored API URL below.
        pick(dialog.binding.flavorSelector, 1)
        pick(dialog.binding.countrySelector, 0)

        // Storefront password: typed, saved, copied with the URL.
        dialog.binding.storefrontPass.setText("secret")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dialog.binding.saveStorefrontPass.isEnabled)
        dialog.binding.saveStorefrontPass.performClick()
        assertEquals("secret", DataStorePreferences.readStorefrontPass())
        dialog.binding.copyStorefrontPass.performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copied text joins password and base URL with "@".
        assertEquals("secret@https://de-dev.storefront.example", clipboard.primaryClip!!.getItemAt(0).text.toString())

        // Submit: API URL, locale and path written, a new session, and the start runs again (offline here).
        val session = SessionManager.getInstance()
        // Clears earlier starts so the check after submit sees the ErrorActivity that this submit
        // causes.
        shadowOf(activity).clearNextStartedActivities()
        dialog.binding.submit.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("https://de-dev.storefront.example", DataStorePreferences.readApiUrl())
        assertEquals("de_DE", DataStorePreferences.readLocaleOrDefault(""))
        assertEquals("/de_DE/home?lang=de_DE", DataStorePreferences.readDebugUrlPath())
        // Submit replaces the SessionManager instance, so the next start works with a new session.
        assertNotSame(session, SessionManager.instance)
        assertFalse(dialog.isAdded)
        assertEquals(ErrorActivity::class.java.name, shadowOf(activity).nextStartedActivityForResult.intent.component!!.className)

        // "Latest" on the selector shown again keeps the stored URL and starts again.
        controller.pause().resume()
        dialog = shownDialog(activity)
        dialog.binding.latest.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isAdded)
        assertEquals("https://de-dev.storefront.example", DataStorePreferences.readApiUrl())
        assertEquals(ErrorActivity::class.java.name, shadowOf(activity).nextStartedActivityForResult.intent.component!!.className)
        controller.pause().stop().destroy()
    }

    @Test
    fun eachChoiceBuildsAnApiUrlTheUrlHelperAccepts() {
        val state = InstanceState()
        // Flavour goes into the dev host, the sandbox number into the sandbox host with "/s/GLB",
        // production uses the country's production URL, and the default state gives the plain www
        // host with a trailing slash.
        val urls = mapOf(
            state.copy(selectedInstance = R.id.dev_stg, flavor = "test-dev") to "https://de-test-dev.storefront.example",
            state.copy(selectedInstance = R.id.sandbox, sandbox = "007") to "https://bbqv-007.dx.commercecloud.salesforce.com/s/GLB",
            state.copy(selectedInstance = R.id.production) to Country.DE.productionUrl,
            state to "https://www.storefront.example/",
        )
        for ((choice, url) in urls) {
            assertEquals(url, choice.buildUrl())
            // Submit hands the URL to BaseUrlHelper, which throws for a URL outside its pattern.
            BaseUrlHelper(choice.buildUrl())
        }
    }

    @Test
    fun otherQrUrlsPreselectDevelopmentOrProductionWithTheirPath() {
        val controller = Robolectric.buildActivity(StartUpActivity::class.java).setup()
        // Dismisses the selector shown by the first start, so each case below finds only the one
        // it opened.
        shownDialog(controller.get()).dismissAllowingStateLoss()
        val cases = listOf(
            "https://de-dev.storefront.example/de_DE/cart?lang=de_DE" to Triple(R.id.dev_stg, "dev", "/de_DE/cart?lang=de_DE"),
            "https://www.storefront.example/de_DE/" to Triple(R.id.production, "stg", "de_DE/"),
        )
        // For the dev URL the flavour becomes "dev" and the path keeps its leading slash; for the
        // production URL the flavour stays "stg" and the path is what follows the host's slash,
        // "de_DE/".
        for ((url, expected) in cases) {
            controller.get().qrCodeUrl = url
            controller.pause().resume()
            val dialog = shownDialog(controller.get())
            val state = dialog.viewModel.stateFlow.value
            // The URL is the assertion message, so a failure names its case.
            assertEquals(url, expected, Triple(state.selectedInstance, state.flavor, state.path))
            assertEquals(Country.DE, state.country)
            dialog.dismissAllowingStateLoss()
        }
        controller.pause().stop().destroy()
    }

    @Test
    fun pausedOrRecreatedTheStartKeepsOneSelectorThatStillScans() {
        val controller = Robolectric.buildActivity(StartUpActivity::class.java).setup()
        // onResume runs a second time here; single() in shownDialog then fails if that added a
        // second selector.
        controller.pause().resume()
        shownDialog(controller.get())
        // After recreate the restored selector is still tied to the new activity, since its scan
        // button starts QrScanActivity from there.
        controller.recreate()
        shownDialog(controller.get()).binding.qrScanButton.performClick()
        assertEquals(QrScanActivity::class.java.name, shadowOf(controller.get()).nextStartedActivityForResult.intent.component!!.className)
        controller.pause().stop().destroy()
    }

    private fun shownDialog(activity: StartUpActivity): InstanceSelectorDialog {
        shadowOf(Looper.getMainLooper()).idle()
        // Filters on isAdded so only the shown selector counts; single throws if there is none or
        // more than one.
        return activity.supportFragmentManager.fragments.filterIsInstance<InstanceSelectorDialog>().single { it.isAdded }
    }

    /** As the user turns the picker: its value changes and its listener hears it. */
    private fun pick(picker: NumberPicker, index: Int) {
        val old = picker.value
        // NumberPicker's value setter does not call its change listener, so the listener is
        // invoked through the shadow with the old and new values.
        picker.value = index
        shadowOf(picker).onValueChangeListener.onValueChange(picker, old, index)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** BaseUrlHelper.isProductionGms is a constant of the build flavour; the test sets it for its run. */
    private fun setProductionGms(value: Boolean) {
        val field = BaseUrlHelper::class.java.getDeclaredField("isProductionGms")
        // As a constant the field cannot be set through reflection, so its value is written
        // through Unsafe at the field's static base and offset.
        val unsafe = Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as Unsafe
        unsafe.putBoolean(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), value)
    }
}

/** The QR scan started by [intent] shown a camera frame with [text] as a QR code; its result data. */
private fun scanQr(intent: Intent, text: String): Intent {
    // Granted first, since the scanner opens the camera.
    shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.CAMERA)
    val scanner = Robolectric.buildActivity(QrScanActivity::class.java, intent).setup().get()
    // Reports a surface change on the fake preview surface, which lets the scanner view set up its
    // camera.
    shadowOf(scanner.scannerView.cameraPreview!!).fakeSurfaceHolder.emitSurfaceChanged(0, 1, 1)
    val camera = scanner.scannerView.holder!!.camera
    // The preview size matches the 400 by 400 frame built below, so the frame is read at that
    // size.
    camera.parameters = camera.parameters.apply { setPreviewSize(400, 400) }
    val code = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400)
    // The frame has the 400·400·3/2 bytes of a YUV 4:2:0 image: in the first 400·400 luminance
    // bytes a byte is 0 (black) where the QR matrix is set at column i % 400, row i / 400, and -1
    // (0xFF, white) elsewhere; all chroma bytes are -1.
    shadowOf(camera).invokePreviewCallback(ByteArray(400 * 400 * 3 / 2) { i -> if (i < 400 * 400 && code[i % 400, i / 400]) 0 else -1 })
    shadowOf(Looper.getMainLooper()).idle()
    // A decoded code finishes the scanner, so this also checks that the frame was read.
    assertTrue(scanner.isFinishing)
    return shadowOf(scanner).resultIntent
}
