package repository

import app.data.tracking.CustomParamDataSource
import app.data.tracking.TrackingDataSource
import entity.CustomParamEntity
import entity.DataTrack
import entity.TrackingDataEntity
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * The tracking SDK's store of tracked requests: a request is kept with its parameters until it is
 * sent, then deleted.
 */
class TrackingRepository(
    private val trackingDataSource: TrackingDataSource,
    private val customParamDataSource: CustomParamDataSource,
) {
    /** A request to track with its parameters. */
    class TrackRequest(val trackRequest: TrackingDataEntity, val trackingParams: Map<String, String>)

    /** Stores the request and its parameters; the stored request, or what went wrong. */
    suspend fun track(request: TrackRequest): Result<DataTrack> = runCatching {
        val entity = request.trackRequest
        entity.id = call { trackingDataSource.insertTracking(entity, InsertTrackingContinuation(it)) } as Long
        val params = request.trackingParams.map { CustomParamEntity(0, entity.id, it.key, it.value) }
        call { customParamDataSource.insertCustomParams(params, CustomParamContinuation(it)) }
        DataTrack(entity, params)
    }

    /** The stored requests in one of [states], oldest first. */
    @Suppress("UNCHECKED_CAST")
    suspend fun getRequestsByState(states: List<String>): List<DataTrack> =
        call { trackingDataSource.getRequestsByState(ArrayList(states), GetRequestsByStateContinuation(it)) } as List<DataTrack>

    /** Deletes sent requests (their parameters go with them). */
    suspend fun deleteRequests(requests: List<TrackingDataEntity>) {
        call { trackingDataSource.deleteMultiple(requests, DeleteMultipleContinuation(it)) }
    }

    /** Runs a DAO call that either answers at once or suspends and answers through the continuation. */
    private suspend fun call(block: (Continuation<Any?>) -> Any?): Any? = suspendCoroutine { continuation ->
        val result = block(continuation)
        if (result !== COROUTINE_SUSPENDED) continuation.resume(result)
    }
}
