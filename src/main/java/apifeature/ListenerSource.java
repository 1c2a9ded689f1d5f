/*
 * Exposes a collection of ApiFeature listeners and notifies them of a web view message through a
 * router.
 */
package apifeature;

import java.util.Collection;

import messaging.WebViewMessage;

import router.NativeMessageRouter;

public interface ListenerSource {
    Collection<ApiFeature> getListeners();

    void notifyListeners(WebViewMessage webViewMessage, NativeMessageRouter nativeMessageRouter);
}
