// The parts of PlatformProvider.kt that R8 merged from other libraries (Glide, kotlinx-coroutines,
// Firebase measurement, the marketing SDK): their types are not served, so this file is left out of
// the build (README). The app-facing getTracker() stays in PlatformProvider.kt.
package app.di

import android.webkit.URLUtil
import bytes.BytesResource
import cancellation.ActiveState
import cancellation.CancellableContinuation
import cancellation.CompletedContinuation
import chain.StageChain
import com.google.android.gms.internal.measurement.zzpc
import com.google.android.gms.internal.measurement.zzpi
import com.google.android.gms.internal.measurement.zzrb
import coroutines.Continuation
import dispatch.DispatchSymbols
import dispatch.DispatchedContinuation
import engine.Resource
import feature.FeatureRegistry
import flags.Feature
import gif.AnimatedGifDrawable
import input.InputSource
import app.support.Defaults
import app.support.Supplier
import mobileengage.MobileEngageInternal
import options.DecodeOptions
import pipeline.Pipeline
import pipeline.SourceStage
import predict.PredictInternal
import request.RequestModel
import transcode.Transcoder
import util.ByteBufferUtil
import java.io.IOException
import java.nio.Buffer
import java.util.Locale
import javax.net.ssl.HttpsURLConnection

/**
 * Each instance acts by its kind alone: zza() picks its branch from kind, while transform()
 * ignores kind and copies the raw bytes behind an animated GIF resource into a BytesResource.
 */
class PlatformProvider(
    val kind: Int
) : Supplier<Any>, Transcoder {
    companion object {
        /**
         * The three shared instances use kinds 1, 2 and 3, and kind 3 lands in the else branch of
         * zza().
         */
        val boolProvider = PlatformProvider(1)

        val listProvider = PlatformProvider(2)

        val defaultListProvider = PlatformProvider(3)

        /**
         * Each call builds a new chain around the source: SourceStage, then StageChain, then
         * Pipeline, with nothing run yet.
         */
        fun wrapCall(source: InputSource): Pipeline {
            val stage = SourceStage(source)
            val chain = StageChain(stage)
            return Pipeline(chain)
        }

        /**
         * A plain continuation gets a new CancellableContinuation with mode 1. A dispatched one
         * first tries to take and reset its reusable instance, and falls back to a new instance
         * with mode 2 when there is none or it cannot be reset.
         */
        fun <T> claimContinuation(continuation: Continuation<T>): CancellableContinuation<T> {
            if (continuation !is DispatchedContinuation) {
                return CancellableContinuation(1, continuation)
            }
            val updater = DispatchedContinuation.reusableContinuationUpdater
            var claimed: CancellableContinuation<T>? = null
            var reusable: CancellableContinuation<T>? = null
            // Try to reserve the reusable instance of the dispatched continuation
            claim@ while (true) {
                val state = updater.get(continuation)
                val claimedMarker = DispatchSymbols.REUSABLE_CLAIMED
                // No reusable instance yet: mark the slot claimed, leave reusable null and go on
                // to build a fresh instance.
                if (state == null) {
                    updater.set(continuation, claimedMarker)
                    reusable = null
                    break
                }
                if (state is CancellableContinuation<*>) {
                    do {
                        // The compare-and-set lets only one caller take the instance. If another
                        // thread changes the slot first, the inner loop ends and the outer loop
                        // reads the new state.
                        if (updater.compareAndSet(continuation, state, claimedMarker)) {
                            @Suppress("UNCHECKED_CAST")
                            reusable = state as CancellableContinuation<T>
                            break@claim
                        }
                    } while (updater.get(continuation) === state)
                    continue
                }
                // Already claimed or a Throwable: spin until the state changes
                if (state !== claimedMarker && state !is Throwable) {
                    throw IllegalStateException("Inconsistent state $state")
                }
            }
            // Reset a claimed instance for reuse unless it already completed with an idempotent resume
            if (reusable != null) {
                val stateUpdater = CancellableContinuation.stateUpdater
                val state = stateUpdater.get(reusable)
                // An instance that already completed with an idempotent resume is detached and not
                // reused, so claimed stays null and a new instance is returned below.
                if (state is CompletedContinuation && state.idempotentResume != null) {
                    reusable.detachChild()
                } else {
                    // Resetting the decision and the state makes the claimed instance usable for a
                    // fresh suspension.
                    CancellableContinuation.decisionUpdater.set(reusable, 536870911)
                    stateUpdater.set(reusable, ActiveState.instance)
                    claimed = reusable
                }
                if (claimed != null) {
                    return claimed
                }
            }
            return CancellableContinuation(2, continuation)
        }

        /**
         * A feature flag picks the real or the logging implementation. Both are read from the
         * container, which must be an AppContainer or the cast throws.
         */
        fun getEventQueue(): MobileEngageInternal =
            if (FeatureRegistry.isFeatureEnabled(Feature.MOBILE_ENGAGE)) {
                (ContainerLocator.getContainer() as AppContainer).mobileEngageInternal
            } else {
                (ContainerLocator.getContainer() as AppContainer).loggingMobileEngageInternal
            }

        /**
         * Opens a secure (HTTPS) connection to the URL of the request model.
         *
         * @param requestModel The request model containing the target URL.
         * @return An instance of [HttpsURLConnection] for the given URL.
         *
         * @throws IllegalArgumentException If the URL is not an HTTPS URL.
         */
        @Throws(IOException::class)
        fun openHttpsConnection(requestModel: RequestModel): HttpsURLConnection {
            val url = requestModel.url
            // The check runs on the URL's text, so a URL whose protocol is http fails with a
            // message ending in "HTTP".
            return if (URLUtil.isHttpsUrl(url.toString())) {
                url.openConnection() as HttpsURLConnection
            } else {
                throw IllegalArgumentException(
                    "Expected HTTPS request model, but got: ${
                        url.protocol.uppercase(Locale.getDefault())
                    }"
                )
            }
        }

    }

    override fun transform(
        resource: Resource,
        options: DecodeOptions
    ): Resource {
        // The GIF's raw data is viewed through a read-only buffer, so the decoder's own buffer
        // position is left untouched.
        val buffer = (resource.get() as AnimatedGifDrawable).state.frameLoader.decoder.rawData.asReadOnlyBuffer()
        val bufferRef = ByteBufferUtil.bufferRef
        val safeArray = if (!buffer.isReadOnly && buffer.hasArray()) {
            ByteBufferUtil.SafeArray(buffer.array(), buffer.arrayOffset(), buffer.limit())
        } else {
            null
        }
        val bytes: ByteArray
        // The backing array is handed over directly only when it spans the whole array from offset
        // 0. Otherwise the bytes are copied, so a limit of 100 yields a new 100-byte array.
        if (safeArray != null && safeArray.offset == 0 && safeArray.limit == safeArray.data.size) {
            bytes = buffer.array()
        } else {
            val copy = buffer.asReadOnlyBuffer()
            bytes = ByteArray(copy.limit())
            (copy as Buffer).position(0)
            copy.get(bytes)
        }
        // In the direct path the resource shares the decoder's array rather than owning a copy.
        return BytesResource(bytes)
    }

    /**
     * Kind 1 takes the first branch and kind 2 the second. Every other kind, including the shared
     * kind-3 instance, takes the else branch.
     */
    override fun zza(): Any = when (kind) {
        1 -> zzpi.zza()
        2 -> {
            val defaults = Defaults.values
            zzpc.zzm()
        }
        else -> {
            val defaults = Defaults.values
            zzrb.zzb()
        }
    }
}
