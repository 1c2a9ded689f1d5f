package app.navigation2;

import app.prefs.WebNavigationUtils;
import app.ui.MasterFragment;

public final class AdobeReaderUrlHandler extends UrlHandler
{
    public AdobeReaderUrlHandler() {
    }

    @Override
    public void handle(final String s, final MasterFragment baseMasterFragment) {
        WebNavigationUtils.openUrl(baseMasterFragment.getContext(), "market://details?id=com.adobe.reader");
    }

    @Override
    public boolean canHandle(final String s) {
        return s.contains("https://get.adobe.com");
    }
}
