/*
 * Base for URL handlers. canHandle tests a URL, and handle by default opens it with
 * WebNavigationUtils.openUrl using the fragment's context.
 */
package app.navigation2;

import app.prefs.WebNavigationUtils;
import app.ui.MasterFragment;

public abstract class UrlHandler
{
    public void handle(final String s, final MasterFragment baseMasterFragment) {
        WebNavigationUtils.openUrl(baseMasterFragment.getContext(), s);
    }

    public abstract boolean canHandle(final String p0);
}
