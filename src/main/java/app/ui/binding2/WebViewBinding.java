/*
 * Holds a MaterialProgressBar, a SwipeRefreshLayout and an EmpWebView, passed after a
 * RelativeLayout root. Each has a distinct type, so the argument order is checked at compile time.
 */
package app.ui.binding2;

import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.syritia.blaetterkatalog.customer.emp.views.EmpWebView;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public final class WebViewBinding {
    public final MaterialProgressBar progress;
    public final SwipeRefreshLayout refresh;
    public final EmpWebView webView;

    public WebViewBinding(RelativeLayout root, MaterialProgressBar progress, SwipeRefreshLayout refresh, EmpWebView webView) {
        this.progress = progress;
        this.refresh = refresh;
        this.webView = webView;
    }
}
