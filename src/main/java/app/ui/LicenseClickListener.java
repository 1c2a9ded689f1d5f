/*
 * Shows a dialog for SettingsFragment built from the asset index.json. The file is read into a
 * string, parsed by LicenseRenderer, and its data is shown in a RecyclerView through AboutAdapter
 * inside a CustomDialogFragment. Every failure along the way, from a missing context or asset to a
 * rendering error, is caught, and the click then shows nothing.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Charsets;

import de.syritia.blaetterkatalog.customer.emp.R;
import de.syritia.blaetterkatalog.customer.emp.fragments.SettingsFragment;
import de.syritia.blaetterkatalog.customer.emp.utils.about.AboutAdapter;
import de.syritia.blaetterkatalog.customer.emp.utils.about.LicenseRenderer;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.HashSet;

import app.prefs.CrashReporting;
import app.prefs.WebNavigationUtils;
import dialog.CustomDialogFragment;

public final class LicenseClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    public LicenseClickListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SettingsFragment settingsFragment = (SettingsFragment) this.fragment;
        try {
            Context context = settingsFragment.getContext();
            // With no context, as when the fragment is detached, the stream stays null and no
            // dialog appears.
            InputStream open = context != null ? context.getAssets().open("index.json") : null;
            String str = null;
            if (open != null) {
                HashSet hashSet = WebNavigationUtils.INSTANCE.getPdfMimeTypes();
                try {
                    // The buffer is sized by available() and filled by one read call. An empty
                    // file reads 0 bytes, not -1, and so still yields an empty string.
                    int available = open.available();
                    byte[] bytes = new byte[available];
                    if (open.read(bytes, 0, available) > -1) {
                        Charset charset = Charsets.UTF_8;
                        str = new String(bytes, charset);
                    }
                } catch (IOException e) {
                    boolean debugLogging = CrashReporting.loggingEnabled;
                } finally {
                    // Closes the stream whether or not reading succeeded, and ignores a failing
                    // close.
                    try {
                        open.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            // str stays null when the asset could not be read, and then the click has no visible
            // effect.
            if (str != null) {
                LicenseRenderer licenseRenderer = new LicenseRenderer(str);
                // Inflated without a parent so its root can become the dialog content. The cast
                // below requires that root to be a RecyclerView.
                View rootView = LayoutInflater.from(settingsFragment.getContext()).inflate(R.layout.recycler_view, (ViewGroup) null, false);
                if (rootView == null) {
                    throw new NullPointerException("rootView");
                }
                RecyclerView recyclerView = (RecyclerView) rootView;
                LinearLayoutManager layoutManager = new LinearLayoutManager(settingsFragment.getContext());
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(new AboutAdapter(licenseRenderer.getData()));
                CustomDialogFragment.Builder builder = new CustomDialogFragment.Builder();
                builder.setContentRecycler(recyclerView);
                // Attached to the parent fragment manager with no tag.
                builder.build().show(settingsFragment.getParentFragmentManager(), (String) null);
            }
        } catch (Exception e2) {
            // Any exception, including a failed cast or a renderer error, ends here and no dialog
            // is shown.
            boolean debugLogging = CrashReporting.loggingEnabled;
        }
    }
}
