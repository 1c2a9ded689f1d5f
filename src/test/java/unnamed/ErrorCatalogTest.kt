package unnamed

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import de.syritia.blaetterkatalog.customer.emp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Error-code texts: a known code names its string; an unknown one is absent and callers fall back to ERROR_10101. */
@RunWith(RobolectricTestRunner::class)
class ErrorCatalogTest {
    @Test
    fun knownCodeGivesItsTextUnknownCodeHasNone() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        assertEquals(context.getString(R.string.ERROR_500), context.getString(ErrorCatalog.errors.getValue("ERROR_500")))
        assertEquals(R.string.ERROR_20101, ErrorCatalog.errors["ERROR_20101"])
        assertNull(ErrorCatalog.errors["ERROR_99999"])
    }
}
