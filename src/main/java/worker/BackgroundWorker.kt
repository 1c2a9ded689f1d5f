package worker

/**
 * Work handed to a background thread through a [dravevan.CouponTask] of a kind other than 0.
 */
object BackgroundWorker {
    fun interface Job {
        fun execute()
    }
}
