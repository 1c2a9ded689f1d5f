/*
 * Single-method callback contract that delivers a raw result list together with a permission
 * decision.
 */
package app.callback2;

import app.webview.PermissionWebChromeClient;

import java.util.ArrayList;

public interface ListCallback {
    void deliver(ArrayList result, PermissionWebChromeClient.PermissionDecision decision);
}
