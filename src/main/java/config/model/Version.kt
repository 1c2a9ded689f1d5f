/*
 * Models a major.minor.patch version ordered component by component. parse strips characters other
 * than digits and dots, splits on dots, pads to three numbers, and returns null, after logging, on
 * blank or unparsable text.
 */
package config.model

import kotlinx.serialization.Serializable
import logging.logE
import java.util.regex.Pattern

@Serializable
public data class Version public constructor(
    public val major: Int,
    public val minor: Int = 0,
    public val patch: Int = 0
) : Comparable<Version> {

  /**
   * Numeric per-component order, so 1.2.0 < 1.10.0; only 1, -1 or 0 is returned.
   */
  override fun compareTo(other: Version): Int {
    if (this.major > other.major) {
      return 1
    }
    if (this.major < other.major) {
      return -1
    }
    if (this.minor > other.minor) {
      return 1
    }
    if (this.minor < other.minor) {
      return -1
    }
    if (this.patch > other.patch) {
      return 1
    }
    return if (this.patch < other.patch) {
      -1
    } else {
      0
    }
  }

  override fun toString(): String = "$major.$minor.$patch"

  public companion object {

    public fun parse(version: String?): Version? {
      if (version.isNullOrBlank()) return null
      return try {
        val regex = Pattern.compile("[^0-9.]")
        // E.g. "v1.2-rc" gives [1, 2] then 1.2.0; an empty piece, as in "1..2", throws in toInt;
        // parts past the third are ignored.
        var versionNumbers =
            regex
                .matcher(version)
                .replaceAll("")
                .split(".")
                .map { it.toInt() }
        // Pad missing components with zeros
        while (versionNumbers.size < 3) {
          versionNumbers = versionNumbers + 0
        }
        Version(
            major = versionNumbers[0],
            minor = versionNumbers[1],
            patch = versionNumbers[2]
        )
      } catch (t: Throwable) {
        val message = "Failed to parse version \"${version}\", exception: "
        logE(this, message + "${t::class.java}: " + t.message)
        null
      }
    }
  }
}
