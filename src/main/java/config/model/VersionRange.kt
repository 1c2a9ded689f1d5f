package config.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class VersionRange(
    public val equal: ArrayList<String>? = null,
    @SerialName("gte") public val greaterThanOrEqual: String? = null,
    @SerialName("lte") public val lessThanOrEqual: String? = null
) {

  /**
   * Returns true if the provided alternative version falls within
   * the range defined by this class. */
  public fun matches(alternativeVersion: String?): Boolean {
    // A missing or unparseable version never matches, even when no range is defined.
    val version = Version.parse(alternativeVersion) ?: return false
    val lte = lessThanOrEqual
    val gte = greaterThanOrEqual
    val e = equal

    // Assume true if no range is defined
    if (e.isNullOrEmpty() && gte == null && lte == null) return true
    // Unparseable equal entries are dropped instead of failing the match.
    val equals = e?.mapNotNull { eq -> Version.parse(eq) }
    if (equals?.contains(version) == true) {
      return true
    }
    // An unparseable bound counts as absent.
    val min = Version.parse(gte)
    val max = Version.parse(lte)

    return if (min != null && max != null) {
      // gte 2.0.0 with lte 1.0.0 matches 0.5.0 and 3.0.0 but not 1.5.0.
      if (min > max) {
        // Assume that the range is specified backwards, e.g. >= 2.0.0, <= 1.0.0
        if (version >= min || version <= max) {
          return true
        }
      } else {
        // Assume that the range is specified the correct way, e.g. >= 1.0.0, <= 2.0.0
        if (version >= min && version <= max) {
          return true
        }
      }
      false
    } else if (min != null) {
      version >= min
    } else if (max != null) {
      version <= max
    } else {
      // Reached when only equal entries exist and none matched, or both bounds failed to parse.
      false
    }
  }
}
