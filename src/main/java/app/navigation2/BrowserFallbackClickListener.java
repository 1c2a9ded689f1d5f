/*
 * On click, reopens the stored link in an external browser by trying a fixed list of browser
 * packages in order, stopping at the first one that starts. Before launching, it sets the dialog
 * flag on the shared IntentState and adds forceThisShop=1 to the link's query.
 */
package app.navigation2;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.prefs.CrashReporting;
import app.ui2.BaseActivity;
import navigation.IntentState;

import java.util.Arrays;
import java.util.List;

public final class BrowserFallbackClickListener implements View.OnClickListener
{
    public final IntentState linkHandler;
    public final Uri uri;
    public final BaseActivity activity;

    public BrowserFallbackClickListener(final Uri uri, final BaseActivity baseActivity, final IntentState linkHandler) {
        this.linkHandler = linkHandler;
        this.uri = uri;
        this.activity = baseActivity;
    }

    @Override
    public void onClick(final View view) {
        final BaseActivity activity = this.activity;
        this.linkHandler.isDialogShown = true;
        // Re-parses the stored Uri and appends the parameter to any query already there, so ?a=b
        // becomes ?a=b&forceThisShop=1.
        final Uri build = Uri.parse(this.uri.toString()).buildUpon().appendQueryParameter("forceThisShop", "1").build();
        final List<String> list = Arrays.asList("com.android.chrome", "com.android.browser", "com.sec.android.app.sbrowser", "com.huawei.browser", "org.mozilla.firefox");
        final Intent intent = new Intent("android.intent.action.VIEW", build);
        intent.addFlags(268435456);
        // Browser der Reihe nach versuchen, bis einer startet
        int n = 0;
        // The same intent is reused, and setPackage replaces the previous target on each pass. A
        // failed start logs the exception and advances n, and the break after a successful start
        // ends the loop. If none of the five packages is installed, the loop ends with no browser
        // opened and no further fallback.
        while (n < list.size()) {
            intent.setPackage((String)list.get(n));
            try {
                activity.startActivity(intent);
            }
            catch (ActivityNotFoundException ex) {
                CrashReporting.setKey("IntentHandling", "Failed to find browser to forward app link!");
                CrashReporting.logException(ex);
                ++n;
                continue;
            }
            break;
        }
    }
}
