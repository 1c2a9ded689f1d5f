// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its caller (app/klarna/assets/ExperimentResetAction; called members only): the experiment settings
// that the reset action clears. No file implements it.
package holders

interface ExperimentHolder {
    val shouldPreload: Setting
    val isDownloadDisabled: Setting

    interface Setting {
        fun update(value: Boolean?)
    }
}
