/*
 * Pairs a parsed asset value with the raw text it was parsed from.
 */
package app.telvono.base

data class AssetData<T>(
  @JvmField val data: T,
  val source: String?,
)
