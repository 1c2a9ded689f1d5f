package bridge;

import android.webkit.JavascriptInterface;

/**
 * FileName: MessageListener.java
 *
 * Purpose: Receives messages posted from JavaScript
 * The function is made available on the WebView through @JavascriptInterface
 */

@FunctionalInterface
public interface MessageListener {

    /**
     * Only annotated methods are callable from page JavaScript, so removing this annotation hides
     * postMessage.
     */
    @JavascriptInterface
    public void postMessage(String message);
}
