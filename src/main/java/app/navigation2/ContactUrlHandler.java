/*
 * Claims file, tel, mailto and whatsapp links by prefix. Opening them is inherited from
 * UrlHandler, which passes the URL to WebNavigationUtils.openUrl.
 */
package app.navigation2;

import app.prefs.CrashReporting;

public final class ContactUrlHandler extends UrlHandler
{
    public ContactUrlHandler() {
    }

    @Override
    public boolean canHandle(final String s) {
        boolean loggingEnabled = CrashReporting.loggingEnabled;
        return s.startsWith("file://") | s.startsWith("tel://") | s.startsWith("tel:") | s.startsWith("mailto:") | s.startsWith("whatsapp://");
    }
}
