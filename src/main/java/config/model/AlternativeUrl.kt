/*
 * Serializable record pairing an EndPointUrl with the alternative, environment and region names it
 * serves, plus a fallback flag.
 */
package config.model

import app.config.endpoint.EndPointUrl
import kotlinx.serialization.Serializable

@Serializable
public data class AlternativeUrl(
    public val isFallback: Boolean = false,
    public val alternatives: List<String>,
    public val environments: List<String>,
    public val regions: List<String>,
    public val endpoint: EndPointUrl
) {
  public companion object
}
