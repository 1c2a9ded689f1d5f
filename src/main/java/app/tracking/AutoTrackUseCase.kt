/*
 * Holds the dependencies and a lazily built logger for automatic tracking; autoTrackInvokeSuspend
 * reads its public trackingRepository and loggerLazy.
 */
package app.tracking

import entity.TrackRequestParams
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import logging.LoggerFactory
import repository.TrackingRepository
import sdk.Logger
import state.StateHolder

public class AutoTrackUseCase(
    coroutineContext: CoroutineContext,
    public val appStateHolder: StateHolder<TrackRequestParams>,
    public val trackingRepository: TrackingRepository
) {
    /**
     * The passed context is added on the right, so its elements replace same-keyed ones from
     * lc.n0.e().
     */
    private val coroutineScope: CoroutineScope = CoroutineScope(lc.n0.e() + coroutineContext)
    public val loggerLazy: Lazy<Logger> = lazy(AutoTrackLoggerFactory)

    private object AutoTrackLoggerFactory : () -> Logger {
        override fun invoke(): Logger = LoggerFactory.create()
    }
}
