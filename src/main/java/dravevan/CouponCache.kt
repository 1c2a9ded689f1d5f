package dravevan

import com.google.gson.Gson
import de.syritia.blaetterkatalog.customer.emp.utils.json.GsonProvider
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

/**
 * The constructor blocks while it loads the disk cache twice, each time on a new thread that it
 * joins, so it can throw InterruptedException.
 */
class CouponCache @Throws(InterruptedException::class) constructor(val directory: File) {
    /**
     * Resident coupon list
     */
    var entries: MutableList<VoucherEntry?> = ArrayList()

    var saveThread: Thread? = null

    /**
     * [Gson] instance for JSON serialization
     */
    val gson: Gson = GsonProvider.getGson()

    /**
     * Thread that loads the cache from disk
     */
    var loadThread: Thread? = null

    /**
     * Number of entries whose details are still pending
     */
    lateinit var count: AtomicInteger

    /**
     * Stream over the entries whose details are requested
     */
    val stream: Flowable<Coupon>

    init {
        // Load the cache from disk (if it has one).
        loadThread?.join()
        Thread(CouponTask(this, 0)).apply {
            loadThread = this
            // Joined right after start, so entries are loaded before the filter below runs.
            this.start().also { this.join() }
        }

        // Collect the entries that have not expired yet.
        val newEntries: MutableList<VoucherEntry> = arrayListOf()
        entries.filterIsInstance(VoucherEntry::class.java).forEach {
            // Entries that are null, have no expiry or have already expired are left out.
            if (it.validUntil?.isAfterNow == true) {
                newEntries.add(it)
            }
        }
        // Set the number of pending entries.
        count = AtomicInteger(newEntries.size)

        // Create the stream over the unexpired entries.
        stream = Flowable.create(CouponDetailsRequest(newEntries, this), BackpressureStrategy.BUFFER)

        // Wait for the load thread, then load the cache from disk again.
        loadThread?.join()
        // This second load replaces entries with the file contents, expired ones included. The
        // stream keeps only the filtered list made above.
        Thread(CouponTask(this, 0)).apply {
            loadThread = this
            this.start().also { this.join() }
        }
    }
}
