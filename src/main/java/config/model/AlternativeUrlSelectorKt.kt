/*
 * Picks from a list of AlternativeUrl entries the first whose alternatives, environments and
 * regions all contain the requested ids, otherwise the first entry flagged as fallback.
 */
package config.model

import constants.ConfigConstants
import constants.ConfigConstants.AlternativeId
import constants.ConfigConstants.EnvironmentId
import constants.ConfigConstants.RegionId

internal fun ArrayList<AlternativeUrl>.selectAlternativeUrl(
    alternative: AlternativeId? = null,
    environment: EnvironmentId? = null,
    region: RegionId? = null
): AlternativeUrl? {
  // Missing values fall back to the configured defaults
  val alternativeId = alternative ?: ConfigConstants.alternative
  val environmentId = environment ?: ConfigConstants.environment
  val regionId = region ?: ConfigConstants.region
  // List order decides ties; an exact match anywhere beats every fallback entry, and with neither
  // the result is null.
  return firstOrNull {
    it.alternatives.contains(alternativeId.value) &&
        it.environments.contains(environmentId.value) &&
        it.regions.contains(regionId.value)
  } ?: firstOrNull { it.isFallback }
}
