package app.ui;

import de.syritia.blaetterkatalog.customer.emp.fragments.BrowserFragment;

import java.util.concurrent.Callable;

/**
 * Wraps the session refresh so it can be submitted to an executor. call returns whatever the
 * session's refreshAuthentication returns.
 */
public final class BrowserCallable implements Callable {
    public final BrowserFragment fragment;

    public BrowserCallable(BrowserFragment browserFragment) {
        this.fragment = browserFragment;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        return ((BrowserFragment) this.fragment).getBasketRepository().refreshAuthentication();
    }
}
