/*
 * Resets both experiment holder flags to null when invoked; this requires the checker to also be
 * an ExperimentHolder.
 */
package app.klarna.assets

import holders.ExperimentHolder

class ExperimentResetAction(val state: ExperimentEligibilityChecker) : () -> Unit {
    override fun invoke() {
        val holder = state as ExperimentHolder
        holder.shouldPreload.update(null)
        holder.isDownloadDisabled.update(null)
    }
}
