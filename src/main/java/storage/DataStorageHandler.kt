/*
 * Wraps a DataStorage so that each read and write is reported to an analytics logger. A CALLED
 * event is sent before the storage call and a RESULT event after it, carrying the key, the value
 * and the success flag. When no logger is available, the events are skipped and the storage call
 * still runs. As a ResultProvider, it also builds a persistence messenger that is bound to this
 * handler and to the lifecycle scope.
 */
package storage

import app.device.ReferenceDelegate
import app.logging2.toLogEntry
import app.payload.KeyValueDataPayload
import app.payload.ResultPayload
import app.result.ResultProvider
import analytics2.BridgeEvent
import analytics2.AnalyticsLoggerDelegate
import action.ActionMessageHandler
import androidx.lifecycle.LifecycleCoroutineScope
import persistence.NativePersistenceHandler
import persistence.PersistenceActionMessenger

class DataStorageHandler(
    private val dataSource: DataStorage,
    private val scope: LifecycleCoroutineScope,
    analyticsLogger: AnalyticsLoggerDelegate
) : ResultProvider {

    /**
     * The logger is read through ReferenceDelegate and may come back null, so every use goes
     * through a null-safe call.
     */
    private val analyticsLoggerDelegate by ReferenceDelegate(analyticsLogger)

    override fun getResult(): ActionMessageHandler {
        // A new messenger and handler are built on each call, and the logger is fetched once for
        // each of them.
        return PersistenceActionMessenger(
            NativePersistenceHandler(this, getAnalyticsLogger()),
            getAnalyticsLogger(),
            scope
        )
    }

    fun getAnalyticsLogger(): AnalyticsLoggerDelegate? = analyticsLoggerDelegate

    suspend fun getData(key: String): Result<String?> {
        getAnalyticsLogger()?.handle(
            BridgeEvent.DATA_STORAGE_GET_DATA_CALLED.toLogEntry().setSubjectPayload(
                KeyValueDataPayload(key, null)
            )
        )
        // A storage failure is not thrown; it stays inside the returned Result.
        val getDataResult = dataSource.getValue(key)
        getAnalyticsLogger()?.handle(
            BridgeEvent.DATA_STORAGE_GET_DATA_RESULT.toLogEntry().apply {
                setSubjectPayload(
                    KeyValueDataPayload(key, getDataResult.getOrNull())
                )
                setResultPayload(
                    ResultPayload(getDataResult.isSuccess)
                )
            }
        )
        return getDataResult
    }

    suspend fun putData(key: String, value: String?): Result<String?> {
        getAnalyticsLogger()?.handle(
            BridgeEvent.DATA_STORAGE_PUT_DATA_CALLED.toLogEntry().setSubjectPayload(
                KeyValueDataPayload(key, value)
            )
        )
        val putDataResult = putDataInternal(key, value)
        getAnalyticsLogger()?.handle(
            BridgeEvent.DATA_STORAGE_PUT_DATA_RESULT.toLogEntry().apply {
                // The requested value is logged whatever the outcome of the write.
                setSubjectPayload(
                    KeyValueDataPayload(
                        key, value
                    )
                )
                setResultPayload(
                    ResultPayload(putDataResult.isSuccess)
                )
            }
        )
        return putDataResult
    }

    private suspend fun putDataInternal(key: String, value: String?): Result<String?> {
        // map swaps the Unit of a successful write for the written value, so success carries the
        // value passed in (null for a removal), and a failure passes through unchanged.
        return dataSource.putValue(key, value).map { value }
    }
}
