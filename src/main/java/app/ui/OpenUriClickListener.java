/*
 * On click, offers a chooser of apps that can view the URI with the MIME type from
 * DownloadableFile, started from the fragment's activity.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import de.syritia.blaetterkatalog.customer.emp.fragments.BrowserFragment;

import app.viewmodel.DownloadableFile;

public final class OpenUriClickListener implements View.OnClickListener {
    public final DownloadableFile contentType;
    public final BrowserFragment fragment;
    public final Uri uri;

    public OpenUriClickListener(Uri uri, DownloadableFile downloadableFile, BrowserFragment browserFragment) {
        this.uri = uri;
        this.contentType = downloadableFile;
        this.fragment = browserFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, which lets the chosen app read the URI.
        Intent data = new Intent().setAction("android.intent.action.VIEW").addFlags(1).setDataAndType(this.uri, this.contentType.mimeType);
        Context context = this.fragment.getActivity();
        // getActivity is null while the fragment is detached, and then the click does nothing.
        if (context != null) {
            context.startActivity(Intent.createChooser(data, null));
        }
    }
}
