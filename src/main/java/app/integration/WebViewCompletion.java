/*
 * Klarna SDK completion callback that holds a web-view message, the WebView itself, a fullscreen
 * event handler and a native message router, all fixed at construction.
 */
package app.integration;

import android.webkit.WebView;

import com.klarna.mobile.sdk.api.OnCompletion;

import messaging.WebViewMessage;
import router.NativeMessageRouter;

public final class WebViewCompletion implements OnCompletion {
    public final WebViewMessage webViewMessage;
    public final WebView webView;
    public final FullscreenEventHandler fullscreenEventHandler;
    public final NativeMessageRouter nativeMessageRouter;

    /**
     * The argument order differs from the sibling completion classes: the message comes first,
     * then the WebView, the handler and the router.
     */
    public WebViewCompletion(WebViewMessage webViewMessage, WebView webView, FullscreenEventHandler fullscreenEventHandler, NativeMessageRouter nativeMessageRouter) {
        this.webViewMessage = webViewMessage;
        this.webView = webView;
        this.fullscreenEventHandler = fullscreenEventHandler;
        this.nativeMessageRouter = nativeMessageRouter;
    }
}
