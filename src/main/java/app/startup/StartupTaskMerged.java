// The part of StartupTask.java that R8 merged from the tracking SDK (mode 0: its app-wide lifecycle
// observers): its types are not served, so this file is left out of the build (README). The browser
// fragment's URL loading stays in StartupTask.java.
package app.startup;

import android.app.Application;
import android.webkit.WebView;

import androidx.lifecycle.ProcessLifecycleOwner;

import app.activity.ActivityCallbacks;
import app.di.ContainerImpl;
import app.di.ContainerLocator;
import app.init.AppInitializer;
import app.lifecycle.LifecycleEventListener;
import app.tracking.EventTracker;
import app.tracking.events.ExceptionEvent;
import app.ui.binding2.WebViewBinding;

import de.syritia.blaetterkatalog.customer.emp.fragments.BrowserFragment;

/**
 * Deferred work selected by {@link #mode}: mode 0 registers the app-wide lifecycle observers,
 * any other mode loads the browser fragment's current URL into its web view.
 */
public final class StartupTask implements Runnable {

    /**
     * Any value other than 0 takes the URL-loading branch; there is no separate check for unknown
     * modes.
     */
    public final int mode;
    /** {@link AppInitializer} in mode 0, {@link BrowserFragment} otherwise. */
    public final Object target;

    public StartupTask(final Object target, final int mode) {
        this.mode   = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                // This cast sits outside the try, so a wrong target type in mode 0 throws instead
                // of being tracked.
                Application application = ((AppInitializer) target).application;
                // The first failure skips the remaining registrations; it is reported but not
                // rethrown.
                try {
                    LifecycleEventListener listener = (LifecycleEventListener)
                            ((ContainerImpl) ContainerLocator.getContainer()).lifecycleObserver.getValue();
                    ProcessLifecycleOwner.Companion.get().getLifecycle().addObserver(listener);
                    application.registerActivityLifecycleCallbacks(
                            (ActivityCallbacks) ((ContainerImpl) ContainerLocator.getContainer()).activityCallbacks.getValue());
                    application.registerActivityLifecycleCallbacks(
                            ((ContainerImpl) ContainerLocator.getContainer()).activityTracker());
                } catch (Throwable e) {
                    EventTracker.Companion.track(new ExceptionEvent(e));
                }
                return;
            }
        }
    }
}
