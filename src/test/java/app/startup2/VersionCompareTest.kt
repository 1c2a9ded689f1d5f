package app.startup2

import org.junit.Assert.assertEquals
import org.junit.Test

/** The update gate's comparison: AppDataCallback blocks when compareVersions("26.11.0", minimum) == -1. */
class VersionCompareTest {
    private val app = "26.11.0"

    @Test
    fun serverMinimumAboveAppBlocksEqualOrBelowDoesNot() {
        assertEquals(-1, compareVersions(app, "26.11.1"))
        // Parts compare as numbers, not text ("26.9.9" is below "26.11.0").
        assertEquals(1, compareVersions(app, "26.9.9"))
        // A missing part counts as 0.
        assertEquals(0, compareVersions(app, "26.11"))
    }

    @Test
    fun malformedPartsCountAsZero() {
        assertEquals(1, compareVersions(app, "26.x"))
        assertEquals(1, compareVersions(app, null))
        assertEquals(0, compareVersions(null, ""))
    }
}
