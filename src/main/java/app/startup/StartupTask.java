/*
 * Runs one of two deferred jobs, chosen by mode and applied to target, whose runtime type has to
 * match the mode or the cast in run() fails. Mode 0 takes three objects from the dependency
 * container: the process lifecycle observer and two sets of activity callbacks. It attaches them
 * to the Application held by an SdkConfig. Any other mode pushes a BrowserFragment's current URL
 * into its web view.
 */
package app.startup;

import android.app.Application;
import android.webkit.WebView;

import androidx.lifecycle.ProcessLifecycleOwner;

import app.activity.ActivityCallbacks;
import app.di.AppContainer;
import app.di.ContainerLocator;
import app.lifecycle.LifecycleEventListener;
import app.tracking.EventTracker;
import app.tracking.events.ExceptionEvent;
import app.ui.binding2.WebViewBinding;

import config.SdkConfig;

import de.syritia.blaetterkatalog.customer.emp.fragments.BrowserFragment;

/**
 * Deferred work selected by {@link #mode}: mode 0 registers the app-wide lifecycle observers,
 * any other mode loads the browser fragment's current URL into its web view.
 */
public final class StartupTask implements Runnable {

    public final int mode;
    /** {@link SdkConfig} in mode 0, {@link BrowserFragment} otherwise. */
    public final Object target;

    public StartupTask(final Object target, final int mode) {
        this.mode   = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                Application application = ((SdkConfig) target).application;
                try {
                    // The container is looked up again for each of the three registrations. If any
                    // lookup, cast or registration throws, the later ones are skipped and the
                    // failure is tracked as an ExceptionEvent instead of leaving run().
                    LifecycleEventListener listener = (LifecycleEventListener)
                            ((AppContainer) ContainerLocator.getContainer()).lifecycleObserver.getValue();
                    ProcessLifecycleOwner.get().getLifecycle().addObserver(listener);
                    application.registerActivityLifecycleCallbacks(
                            (ActivityCallbacks) ((AppContainer) ContainerLocator.getContainer()).activityCallbacks.getValue());
                    // The activity tracker is registered next to the callbacks above, so the
                    // application notifies both of every activity lifecycle change.
                    application.registerActivityLifecycleCallbacks(
                            ((AppContainer) ContainerLocator.getContainer()).activityTracker());
                } catch (Throwable e) {
                    EventTracker.Companion.track(new ExceptionEvent(e));
                }
                return;
            }
            default: {
                // Load the pending URL once both the URL and the web view are available.
                BrowserFragment fragment = (BrowserFragment) target;
                // If the URL, the binding or the web view is null, nothing is loaded and this task
                // does not try again.
                String url = fragment.getCurrentUrl();
                if (url != null) {
                    WebViewBinding binding = fragment.getBinding();
                    if (binding != null) {
                        WebView webView = binding.webView;
                        if (webView != null) {
                            webView.loadUrl(url);
                        }
                    }
                }
                return;
            }
        }
    }
}
