/*
 * Clears the browser fragment's counter by setting its view model's count to 0; when the fragment
 * has no view model yet, the run does nothing.
 */
package app.ui;

import app.viewmodel.PageIndexViewModel;

import de.syritia.blaetterkatalog.customer.emp.fragments.BrowserFragment;

/**
 * Resets the counter of the fragment's view model to 0.
 */
public final class FragmentRefreshRunnable implements Runnable {

    public final BrowserFragment fragment;

    public FragmentRefreshRunnable(BrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        PageIndexViewModel ViewModel = this.fragment.getViewModel();
        if (ViewModel != null) {
            ViewModel.count.setValue(0);
        }
    }
}
