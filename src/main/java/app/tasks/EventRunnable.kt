package app.tasks

/**
 * 0 means an ActionTask, 1 a SideSheetBehavior.c_2, 2 a Flusher, and any other value an
 * ActivityRef. Kinds 1 and above (R8-merged from other libraries) are in
 * EventRunnableMerged.kt.
 */
class EventRunnable(private val param: Any?, private val operation: Int) : Runnable {
    override fun run() {
        // The operation code selects which kind of object param holds.
        when (operation) {
            0 -> {
                val actionTask = param as IntentDispatcher.ActionTask
                actionTask.intent.action
                actionTask.completionSource.trySetResult(null)
            }
        }
    }
}
