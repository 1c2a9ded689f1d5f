package entity

/**
 * One tracked request of the tracking SDK, a row of `tracking_data`: the page or event name, the
 * visitor's ever id, when it was tracked and whether it is still to be sent ([requestState]).
 */
class TrackingDataEntity(
    @JvmField var id: Long = 0,
    @JvmField var name: String,
    @JvmField var everId: String?,
    @JvmField var timeStamp: String,
    @JvmField var requestState: String = NEW,
) {
    companion object {
        const val NEW = "NEW"
        const val DONE = "DONE"
    }
}
