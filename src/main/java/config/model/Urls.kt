/*
 * Serializable named holder of an optional, mutable list of AlternativeUrl entries.
 */
package config.model

import kotlinx.serialization.Serializable

@Serializable
public data class Urls(
    public val name: String? = null,
    public val urls: ArrayList<AlternativeUrl>? = null
) {
  public companion object
}
