package app.startup;

import android.webkit.WebView;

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
        // Mode 0 (the tracking SDK's lifecycle observers, whose types are not served) stands in
        // StartupTaskMerged.java, left out of the build (README).
        switch (mode) {
            default: {
                // Load the pending URL once both the URL and the web view are available.
                BrowserFragment fragment = (BrowserFragment) target;
                String url = fragment.getCurrentUrl();
                // Each null check makes this a silent no-op until the URL, the binding and the web
                // view all exist.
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
