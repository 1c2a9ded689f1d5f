/*
 * Experiment assignment tagged "setExperiment", mapping reference and variate, both possibly null.
 */
package app.payload

data class ExperimentPayload(
    val reference: String?,
    val variate: String?,
) : Payload {

    override fun getType(): String = "setExperiment"

    override fun toMap(): LinkedHashMap<String, String?> = linkedMapOf(
        "reference" to reference,
        "variate" to variate
    )
}
