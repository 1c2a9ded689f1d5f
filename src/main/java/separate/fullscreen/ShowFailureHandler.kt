/*
 * Called with a failure message when the separate fullscreen can't be shown: logs it against the
 * owner, emits a show-result event with a false result payload, and returns a failed Result built
 * from the message.
 */
package separate.fullscreen

import analytics2.BridgeEvent
import logging.KlarnaLogger as Logger
import app.logging2.toLogEntry
import app.payload.ResultPayload
import kotlin.jvm.internal.Lambda
import tasks.TaskHelper

internal class ShowFailureHandler : Lambda<Result<Unit>>, (String) -> Result<Unit> {
    private val owner: SeparateFullscreenDialog

    constructor(owner: SeparateFullscreenDialog) : super(1) {
        this.owner = owner
    }

    override fun invoke(message: String): Result<Unit> {
        Logger.e(owner, message)
        val failure = TaskHelper.failure(message)
        val event = BridgeEvent.SEPARATE_FULLSCREEN_SHOW_RESULT.toLogEntry().addPayload(ResultPayload(false))
        owner.dispatchEvent(event)
        return failure
    }
}
