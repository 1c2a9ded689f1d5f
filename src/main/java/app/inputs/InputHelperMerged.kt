// The parts of InputHelper.kt that R8 merged in from other libraries (a Play measurement flag supplier over
// `zzpc`, kotlinx-coroutines' timeout and segment internals, flow adapters, AppCompat's hint-from-parent
// helper): their types are not served, so this file is left out of the build (README).
package app.inputs

import analytics2.AnalyticsLoggerDelegate
import android.view.View
import android.view.ViewParent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.TextView
import app.support.CompletionHooks
import app.support.Supplier
import com.google.android.gms.internal.measurement.zzpc
import coroutines.DelayProvider
import coroutines.DisposeHandle
import coroutines.TimeoutCoroutine
import coroutines.TimeoutException
import flow.FlowSource
import flow.LoginClient
import flow.StateFlowAdapter
import flow.StateFlowSource
import helpers.BlockRunner
import io.SuspendFunction2
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import segments.CursorRowMapper
import segments.SegmentPlaceholders
import widget.HintProvider

/**
 * The result of get() depends only on kind: kind 1 returns one value as is, and any other kind
 * converts its value to Int.
 */
class InputHelperMerged(private val kind: Int) : Supplier {

    override fun get(): Any? = when (kind) {
        1 -> zzpc.zzI()
        else -> zzpc.zzX().toInt()
    }


    companion object {
        /**
         * Two shared instances, one for each branch of get().
         */
        val KIND_ONE = InputHelperMerged(1)
        val KIND_TWO = InputHelperMerged(2)

        /**
         * Each call wraps the flow in a new adapter and holds no state of its own.
         */
        fun wrapFlow(flow: FlowSource): LoginClient = LoginClient(flow)

        fun wrapStateFlow(flow: StateFlowSource): StateFlowAdapter = StateFlowAdapter(flow)

        /**
         * The placeholder means no segment is stored yet, and reading it then is an error. Any
         * other non-CursorRowMapper value fails the cast, and null fails it with a
         * NullPointerException.
         */
        fun requireSegment(payload: Any?): CursorRowMapper {
            if (payload === SegmentPlaceholders.PLACEHOLDER) {
                throw IllegalStateException("Does not contain segment")
            }
            return payload as CursorRowMapper
        }

        /**
         * The test is by identity, so only the placeholder object itself matches, never an equal
         * copy.
         */
        fun isPlaceholder(`object`: Any?) = `object` === SegmentPlaceholders.PLACEHOLDER

        /**
         * The method acts only when a connection exists and the editor has no hint of its own. It
         * walks up the ancestors and takes the hint of the nearest HintProvider, stopping at the
         * first parent that is not a View.
         */
        fun applyHintFromParent(outAttrs: EditorInfo, inputConnection: InputConnection?, textView: TextView) {
            if (inputConnection != null && outAttrs.hintText == null) {
                var parent: ViewParent? = textView.parent
                while (true) {
                    if (parent is View) {
                        if (parent is HintProvider) {
                            outAttrs.hintText = (parent as HintProvider).hint()
                            break
                        }
                        parent = (parent as View).parent
                        continue
                    }
                    break
                }
            }
        }

        /**
         * A timeout of zero or less fails at once, before anything is scheduled or the block runs.
         */
        suspend fun <T> awaitTimeout(timeoutMillis: Long, block: SuspendFunction2<T>): T? =
            suspendCoroutineUninterceptedOrReturn { cont ->
                if (timeoutMillis <= 0L) throw TimeoutException("Timed out immediately", null)
                val coroutine = TimeoutCoroutine(timeoutMillis, cont)
                // The timeout is scheduled through the delay support of the caller's coroutine
                // context, using the coroutine's own time and context.
                val handle = DelayProvider.of(coroutine.continuation.context).scheduleTimeout(coroutine.timeMillis, coroutine, coroutine.context)
                // Dispose the scheduled timeout once the coroutine completes
                CompletionHooks.register(coroutine, DisposeHandle(handle))
                // The block starts undispatched in the caller's thread. The result is either its
                // value or the suspension marker when it suspends.
                return@suspendCoroutineUninterceptedOrReturn BlockRunner.runUndispatched(coroutine, false, coroutine, block)
            }
    }
}
