// The kinds of EventRunnable.kt that R8 merged in from other libraries: Material's side sheet settling
// tracker (`SideSheetBehavior.c_2` and its obfuscated fields; the build's Material 1.4 has no side sheet)
// and another SDK's crash-guarded event flusher and view traversal (`events.Flusher`, `safety.CrashGuard`,
// `viewtracking.*`, `privacy.Visibility`, `ui.ViewFinder`: in no file and under no served name): left out
// of the build (README). The built EventRunnable.kt keeps kind 0.
package app.tasks

import android.app.Activity
import android.view.View
import com.google.android.material.sidesheet.SideSheetBehavior
import events.Flusher
import privacy.Visibility
import ui.ViewFinder
import viewtracking.ActivityRef
import viewtracking.Registry
import viewtracking.ViewTraverser
import safety.CrashGuard

class EventRunnableMerged(private val param: Any?, private val operation: Int) : Runnable {
    override fun run() {
        // The operation code selects which kind of object param holds.
        when (operation) {
            1 -> {
                val stateTracker = param as SideSheetBehavior.c_2
                stateTracker.b = false
                val sideSheetBehavior = stateTracker.`this$0`
                val dragHelper = sideSheetBehavior.i
                if (dragHelper != null && dragHelper.h()) {
                    stateTracker.a(stateTracker.a)
                } else if (sideSheetBehavior.h == 2) {
                    sideSheetBehavior.s(stateTracker.a)
                }
            }
            2 -> {
                val flusher = param as Flusher
                // This is skipped once CrashGuard has disabled Flusher; failures are reported
                // rather than thrown out of run.
                if (!CrashGuard.isDisabled(Flusher::class.java)) {
                    try {
                        flusher.flush()
                    } catch (e: Throwable) {
                        CrashGuard.report(Flusher::class.java, e)
                    }
                }
            }
            else -> {
                val activityRef = param as ActivityRef
                // The same guard applies here: once ActivityRef is disabled, no traversal runs.
                if (!CrashGuard.isDisabled(ActivityRef::class.java)) {
                    try {
                        // ref is read twice, and both the root view and the activity must be
                        // non-null before any traversal.
                        val view = ViewFinder.findRootView(activityRef.ref.get() as Activity?)
                        val activity = activityRef.ref.get() as Activity?
                        if (view != null && activity != null) {
                            val views = ViewTraverser.collectViews(view)
                            for (v in views) {
                                // Hidden views are never recorded.
                                if (Visibility.isHidden(v)) continue
                                val text = ViewTraverser.getText(v)
                                // Only text from 1 to 300 characters is recorded; empty and longer
                                // text is ignored.
                                if (text.length > 0 && text.length <= 300) {
                                    val classNames = Registry.seenClasses
                                    Registry.Recorder.record(v, view, activity.localClassName)
                                }
                            }
                        }
                    } catch (e: Exception) {
                    } catch (e: Throwable) {
                        CrashGuard.report(ActivityRef::class.java, e)
                    }
                }
            }
        }
    }
}
