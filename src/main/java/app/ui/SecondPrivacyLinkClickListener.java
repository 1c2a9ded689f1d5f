/*
 * Reads the second link from the cookie settings fragment's privacy information and passes its
 * URL, with the fragment's context, to the web navigation helper.
 */
package app.ui;

import android.content.Context;
import android.view.View;

import app.prefs.WebNavigationUtils;

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.Link;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.PrivacyInformation;

import java.util.List;

/**
 * Opens the second link of the fragment's PrivacyInformation.
 */
public final class SecondPrivacyLinkClickListener implements View.OnClickListener {

    public final CookieSettingsFragment fragment;

    public SecondPrivacyLinkClickListener(CookieSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CookieSettingsFragment frag = this.fragment;
        Context context = frag.getContext();
        PrivacyInformation info = frag.getPrivacyInformation();
        // url stays null when the information, the link list or the second link is missing, and
        // openUrl is still called with that null.
        String url = null;
        if (info != null) {
            List<Link> links = info.getLinks();
            if (links != null) {
                // get(1) requires at least two links; a shorter list throws
                // IndexOutOfBoundsException.
                Link link = links.get(1);
                if (link != null) {
                    url = link.getUrl();
                }
            }
        }
        WebNavigationUtils.INSTANCE.openUrl(context, url);
    }
}
