/*
 * Holds session and scheduler state, a coroutine scope and a lazy logger for scheduled tracking.
 */
package app.tracking

import entity.TrackRequestParams
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import logging.LoggerFactory
import repository.TrackingConfig
import sdk.Logger
import state.SchedulerHolder
import state.SessionsHolder
import state.StateHolder

/**
 * appState and trackingConfig are not declared val, so they exist only during construction.
 */
public class ScheduledTrackUseCase(
    coroutineContext: CoroutineContext,
    public val sessionsHolder: SessionsHolder,
    public val schedulerHolder: SchedulerHolder,
    appState: StateHolder<TrackRequestParams>,
    trackingConfig: TrackingConfig,
) {
    /**
     * The right-hand context wins on key clashes with cn.b_2.a().
     */
    private val coroutineScope: CoroutineScope = CoroutineScope(cn.b_2.a() + coroutineContext)
    private val loggerLazy = lazy(ScheduledTrackLoggerFactory)

    private object ScheduledTrackLoggerFactory : () -> Logger {
        override fun invoke(): Logger = LoggerFactory.create()
    }
}
