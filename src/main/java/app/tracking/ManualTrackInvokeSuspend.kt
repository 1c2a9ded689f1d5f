/*
 * Caches a manual track request. It uses the tracking repository when any parameters apply and the
 * plain request store when none do, working on a copy so the caller's map stays untouched.
 */
package app.tracking

import repository.TrackingRepository
import storage.TrackRequestRepository

public suspend fun ManualTrackUseCase.manualTrackInvokeSuspend(params: ManualTrackUseCase.Params) {
    val trackRequest = params.trackRequest

    // Session parameters are merged in only when no "mc" parameter was given.
    val trackingParamMap = params.trackingParams.toMutableMap()
    if (!trackingParamMap.containsKey("mc"))
        // On a key clash, the session value overwrites the caller's value.
        trackingParamMap.putAll(sessionsHolder.sessionParams())

    if (trackingParamMap.isNotEmpty()) {
        val cachedTrackingParams = trackingRepository.track(TrackingRepository.TrackRequest(trackRequest, trackingParamMap))
        cachedTrackingParams.onSuccess { logger().info("Cached the data track request: $it") }
        cachedTrackingParams.onFailure { logger().error("Error while caching the request: $it") }
    } else {
        // The cast throws ClassCastException if the repository is not a TrackRequestRepository;
        // for example, empty params with empty session params land here.
        val cachedTrackRequest = (trackingConfigHolder.repository as TrackRequestRepository).addTrackRequest(trackRequest)
        cachedTrackRequest.onSuccess { logger().info("Cached the track request: $it") }
        cachedTrackRequest.onFailure { logger().error("Error while caching the request: $it") }
    }
}
