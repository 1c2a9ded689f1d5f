/*
 * Klarna SDK completion callback that keeps the fullscreen event handler, native message router
 * and web-view message passed to it in final fields for later use.
 */
package app.integration;

import com.klarna.mobile.sdk.api.OnCompletion;

import messaging.WebViewMessage;
import router.NativeMessageRouter;

public final class RecoveryCompletion implements OnCompletion {
    public final FullscreenEventHandler fullscreenEventHandler;
    public final NativeMessageRouter nativeMessageRouter;
    public final WebViewMessage webViewMessage;

    /**
     * Takes the same three arguments, in the same order, as ConfigCompletion, and stores them
     * without null checks.
     */
    public RecoveryCompletion(FullscreenEventHandler fullscreenEventHandler, NativeMessageRouter nativeMessageRouter, WebViewMessage webViewMessage) {
        this.fullscreenEventHandler = fullscreenEventHandler;
        this.nativeMessageRouter = nativeMessageRouter;
        this.webViewMessage = webViewMessage;
    }
}
