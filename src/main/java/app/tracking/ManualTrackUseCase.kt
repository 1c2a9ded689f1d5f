/*
 * Bundles what manual tracking needs: session parameters, a config holder whose repository is cast
 * for plain requests, the tracking repository and a lazily built logger, all read by
 * manualTrackInvokeSuspend.
 */
package app.tracking

import android.content.Context
import entity.TrackingDataEntity
import kotlinx.coroutines.CoroutineScope
import logging.LoggerFactory
import repository.TrackingRepository
import sdk.Logger
import state.SessionsHolder
import web.WebViewHelper
import kotlin.coroutines.CoroutineContext

public class ManualTrackUseCase(
    coroutineContext: CoroutineContext,
    public val sessionsHolder: SessionsHolder,
    public val trackingConfigHolder: WebViewHelper,
    public val trackingRepository: TrackingRepository
) {
    /**
     * Elements of the given context override same-keyed elements of lc.n0.e(), which sits on the
     * left.
     */
    private val coroutineScope: CoroutineScope = CoroutineScope(lc.n0.e() + coroutineContext)
    private val loggerLazy = lazy(ManualTrackLoggerFactory)
    /**
     * The logger is created on the first call only; later calls reuse the same instance.
     */
    public fun logger(): Logger = loggerLazy.value

    public data class Params(
        val trackRequest: TrackingDataEntity,
        val trackingParams: LinkedHashMap<String, String>,
        val autoTrack: Boolean,
        val isOptOut: Boolean,
        val context: Context?,
    )

    private object ManualTrackLoggerFactory : () -> Logger {
        override fun invoke(): Logger = LoggerFactory.create()
    }
}
