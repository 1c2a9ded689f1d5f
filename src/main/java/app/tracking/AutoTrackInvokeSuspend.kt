/*
 * Flattens the request's tracking parameters into a map and hands both to the tracking repository,
 * logging whether caching succeeded.
 */
package app.tracking

import entity.TrackRequestParams
import repository.TrackingRepository

public suspend fun AutoTrackUseCase.autoTrackInvokeSuspend(params: TrackRequestParams) {
    val trackRequest = params.trackRequest
    // toMap keeps the last value for a repeated key, so pairs k=1 then k=2 yield {k=2}.
    val trackingParamMap = params.trackingParams.map { Pair(it.paramKey(), it.paramVal()) }
        .toMap()

    val cachedTrackingParams = trackingRepository.track(TrackingRepository.TrackRequest(trackRequest, trackingParamMap))
    cachedTrackingParams.onSuccess { loggerLazy.value.info("Cached auto track request: $it") }
    cachedTrackingParams.onFailure { loggerLazy.value.warn("Error while caching auto track request: $it") }
}
