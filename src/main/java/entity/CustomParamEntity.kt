package entity

/** One parameter of a tracked request, a row of `custom_params` kept to its request by [trackId]. */
class CustomParamEntity(
    @JvmField var customId: Long,
    @JvmField var trackId: Long,
    @JvmField var paramKey: String?,
    @JvmField var paramValue: String?,
)
