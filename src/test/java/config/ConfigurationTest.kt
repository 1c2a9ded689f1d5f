/*
 * Tests decoding of the SDK's configuration file, version parsing and ordering, range matching and
 * override conditions. Each case decodes JSON through the app's lenient decoder or calls the
 * model's static helpers directly, so the tests share no state and can run in any order.
 */
package config

import app.device.JsonConfigs
import app.klarna.manifest.ConfigFile
import config.model.CompatibilityRules
import config.model.Version
import config.model.VersionRange
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The payment SDK's remote configuration: its defaults and the version and compatibility rules it rests on. */
@RunWith(RobolectricTestRunner::class)
class ConfigurationTest {
    private fun read(json: String) = JsonConfigs.lenientJson.decodeFromString(ConfigFile.serializer(), json)

    @Test
    fun missingPartsTakeTheirDefaultsAndMetaAndConfigAreRequired() {
        // The unknown key inside "config" is accepted rather than failing the decode.
        val config = read("""{"meta":{},"config":{"unknown":1}}""")
        assertNull(config.meta.version)
        assertNull(config.configuration.sdkVersions)
        assertNull(config.configuration.featureToggles)
        assertEquals(
            "2.11.0",
            read("""{"meta":{"version":"1"},"config":{"sdkVersions":{"android":{"versionName":"2.11.0"}}}}""")
                .configuration.sdkVersions?.android?.versionName,
        )
        // Without "config" the decode throws; runCatching turns that into a failed result the
        // assertion can check.
        assertTrue(runCatching { read("""{"meta":{}}""") }.isFailure)
    }

    @Test
    fun versionsParseAndRangesMatch() {
        // The leading "v" is dropped and the missing patch part becomes 0, so "v2.10" prints as
        // "2.10.0".
        assertEquals("2.10.0", Version.parse("v2.10")?.toString())
        assertNull(Version.parse(""))
        assertNull(Version.parse("2..1"))
        // Parts compare as numbers: 10 > 9 in the second part, even though "2.10.0" sorts before
        // "2.9.9" as a string.
        assertTrue(Version.parse("2.10.0")!! > Version.parse("2.9.9")!!)
        // No bounds match any version; gte/lte are inclusive; gte above lte is a range that wraps.
        assertTrue(VersionRange().matches("1.0"))
        assertFalse(VersionRange().matches("x"))
        assertTrue(VersionRange(greaterThanOrEqual = "2.0", lessThanOrEqual = "2.10").matches("2.10.0"))
        assertFalse(VersionRange(greaterThanOrEqual = "2.0", lessThanOrEqual = "2.9").matches("2.10.0"))
        // With gte 3.0 above lte 1.0, 0.5 passes because it is at or below the lte bound.
        assertTrue(VersionRange(greaterThanOrEqual = "3.0", lessThanOrEqual = "1.0").matches("0.5"))
        // "2.10" and "2.10.0" parse to equal versions, so the equal list matches.
        assertTrue(VersionRange(equal = arrayListOf("2.10")).matches("2.10.0"))
    }

    @Test
    fun overridesApplyOnlyToMatchingAppsAndSdks() {
        val overrides = read(
            """{"meta":{},"config":{"overrides":[{"condition":{
                "app":[{"packageName":"Shop.App","platform":"android","versions":{"gte":"1.0"}}],
                "sdk":[{"platform":"ios"},{"platform":"android","versions":{"lte":"2.9"}}]}}]}}""",
        ).configuration.overrides!!
        // The overrides list allows null entries, so the single entry is asserted non-null.
        val override = overrides.single()!!
        // "Shop.App" in the file matches "shop.app", so the package name comparison ignores case.
        assertTrue(CompatibilityRules.isAppSupported(override, "shop.app", "1.2"))
        assertFalse(CompatibilityRules.isAppSupported(override, "shop.app", "0.9"))
        assertFalse(CompatibilityRules.isAppSupported(override, "other.app", "1.2"))
        // The bundled SDK is 2.10.0: above the android range, and the ios entry does not count.
        assertFalse(CompatibilityRules.isSdkSupported(override))
        // No os condition: every os is supported.
        assertTrue(CompatibilityRules.isOsSupported(override))
    }
}
