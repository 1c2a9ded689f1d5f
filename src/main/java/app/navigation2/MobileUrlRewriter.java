package app.navigation2;

import app.prefs.WebNavigationUtils;
import app.ui.MasterFragment;

public final class MobileUrlRewriter extends UrlHandler
{
    public MobileUrlRewriter() {
    }

    @Override
    public void handle(final String s, final MasterFragment baseMasterFragment) {
        // Both the http and the https mobile host become the https www host. The rest of the URL
        // is kept.
        WebNavigationUtils.openUrl(baseMasterFragment.getContext(), s.replace("http://m.shop.example", "https://www.shop.example").replace("https://m.shop.example", "https://www.shop.example"));
    }

    @Override
    public boolean canHandle(final String s) {
        return s.startsWith("https://m.shop.example") | s.startsWith("http://m.shop.example");
    }
}
