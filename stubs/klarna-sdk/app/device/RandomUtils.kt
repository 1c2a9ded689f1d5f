// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers (called members only): the SDK's random source.
package app.device

import kotlin.random.Random

object RandomUtils {
    @JvmField
    val random: Random = Random.Default
}
