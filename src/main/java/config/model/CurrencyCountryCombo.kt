/*
 * Pairs an optional currency string with an optional list of country codes. As a plain class, it
 * compares by identity and has no generated copy.
 */
package config.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.klarna.mobile.sdk.core.io.configuration.model.config.CurrencyCountryCombo")
class CurrencyCountryCombo(
    val currency: String? = null,
    val countries: List<String>? = null
)
