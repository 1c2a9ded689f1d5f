/*
 * Keeps the scheduler holder and a coroutine scope built from cn.b_2.a() plus the given context.
 */
package app.tracking

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import state.SchedulerHolder

public class TrackSchedulerUseCase(
    coroutineContext: CoroutineContext,
    public val schedulerHolder: SchedulerHolder
) {
    private val coroutineScope: CoroutineScope = CoroutineScope(cn.b_2.a() + coroutineContext)
}
