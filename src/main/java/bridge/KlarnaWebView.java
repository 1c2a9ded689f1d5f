/*
 * Builds a WebView set up for SDK pages, with JavaScript and DOM storage on, overscroll off, media
 * allowed to play without a user gesture, default caching, content debugging off, and third-party
 * cookies accepted. It also extends the user agent with an SDK token and the host app's label and
 * version name. It keeps the IntegrationInfo it was created with and hands it out through
 * getIntegration.
 */
package bridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.device.DeviceInfo;
import app.integration2.IntegrationInfo;

/**
 * FileName: KlarnaWebView.java
 *
 * Purpose: The custom WebView used by the SDK
 */

@SuppressLint("SetJavaScriptEnabled")
public final class KlarnaWebView extends WebView {
   public final IntegrationInfo integration;

   public KlarnaWebView(Context context, IntegrationInfo integration) {
      super(context);

      this.integration = integration;
      WebSettings settings = getSettings();
      settings.setJavaScriptEnabled(true);
      settings.setDomStorageEnabled(true);
      setOverScrollMode(WebView.OVER_SCROLL_NEVER);
      settings.setMediaPlaybackRequiresUserGesture(false);
      settings.setCacheMode(WebSettings.LOAD_DEFAULT);
      // This is a static call, so it turns content debugging off for every WebView in the process,
      // not only this one.
      WebView.setWebContentsDebuggingEnabled(false);

      // A failing user agent lookup leaves the default user agent in place
      try {
         String DefaultUserAgent = WebSettings.getDefaultUserAgent(getContext());
         // The device's default user agent stays at the start, and the SDK token, app label and
         // version name are appended after it, separated by slashes.
         settings.setUserAgentString(DefaultUserAgent + " KlarnaMobileSDK/2.10.0/" + DeviceInfo.getAppLabel() +
                 "/" + DeviceInfo.getAppVersionName());
      } catch (Throwable ignored) {
      }
      CookieManager cookieManager = CookieManager.getInstance();
      // CookieManager is a process-wide singleton, but this setting applies only to the WebView
      // passed in.
      cookieManager.setAcceptThirdPartyCookies(this, true);
   }

   public final IntegrationInfo getIntegration() {
      return integration;
   }
}
