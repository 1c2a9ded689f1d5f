/*
 * Serializable, nullable reference and variate pair, registered under a fixed serial name.
 */
package experiment.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.klarna.mobile.sdk.core.natives.features.experiment.Experiment")
data class Experiment(val reference: String?, val variate: String?)
