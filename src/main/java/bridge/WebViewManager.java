/*
 * Wraps each added WebView in a WebViewWrapper tied to a MessageQueueController that is held only
 * weakly, and keeps the wrappers in the order they were added. addWebView first logs an analytics
 * event, then exposes a browser-info object to JavaScript, then runs the wrapper's injection steps
 * in a fixed order. Dependencies are read through getDependencyContainer, which the code treats as
 * possibly null, so every lookup is null-checked. If the controller has been collected, an error
 * is logged and reported to analytics, nothing is stored, and null is returned.
 */
package bridge;

import android.content.Context;
import android.webkit.WebView;

import com.klarna.mobile.sdk.api.KlarnaProduct;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Set;

import analytics.builder.AnalyticsEvent;
import analytics2.BridgeEvent;
import analytics2.EventSink;
import analytics2.KlarnaEventLogger;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlinx.serialization.json.Json;
import app.details.SdkInfo;
import app.details.BrowserInfo;
import app.details.InfoGetterInterface;
import app.device.JsonConfigs;
import app.device.ReferenceDelegate;
import app.integration2.IntegrationInfo;
import app.integration2.NetworkConfig;
import app.integration2.NetworkConfigProvider;
import app.logging2.EventLogMapper;
import kotlin.reflect.KProperty;
import app.image.ContainerFactory;
import logging.KlarnaLogger;
import messaging.MessageQueueController;
import kotlin.Pair;

/**
 * FileName: WebViewManager.java
 *
 * Purpose: Adds WebViews and sets up their bridge to the SDK
 */
public final class WebViewManager {
   /**
    * Because this reference is weak, the manager does not keep the controller alive. Once the
    * controller is collected, addWebView takes its failure path.
    */
   public final WeakReference<MessageQueueController> controllerRef;
   /**
    * This is read only through getDependencyContainer, using delegatedProperties[0] as the
    * property metadata.
    */
   public final ReferenceDelegate dependencies;
   /**
    * Wrappers are appended after they are created and before injection. No method in this class
    * removes them.
    */
   public final ArrayList<WebViewWrapper> messageQueues;
   /**
    * This is the single property descriptor passed to the delegate's getValue. Index 0 is its only
    * entry.
    */
   public static final KProperty<?>[] delegatedProperties = new KProperty[]{new PropertyReference1Impl(WebViewManager.class, "dependencyContainer", "getDependencyContainer()Lcom/klarna/mobile/sdk/core/di/DependencyContainer;", 0)};

   /**
    * The raw WeakReference is stored as the controller reference, so it is expected to point to a
    * MessageQueueController.
    */
   public WebViewManager(ContainerFactory dependency, WeakReference webViewContainerRef) {
      this.controllerRef = webViewContainerRef;

      this.dependencies = new ReferenceDelegate<>(dependency);
      this.messageQueues = new ArrayList<>();
   }

   /**
    * Returns the new wrapper, or null when the controller is gone. Because the method is static,
    * the manager is passed in explicitly.
    */
   public static WebViewWrapper addWebView(WebViewManager manager, WebView webView, ViewParams viewParams) {
      ContainerFactory dependencyContainer = manager.getDependencyContainer();
      if (dependencyContainer != null) {
         EventSink analyticsManager = dependencyContainer.getAnalyticsManager();
         if (analyticsManager != null) {
            // This runs before the controller check, so the adding event is logged even for calls
            // that end by returning null.
            AnalyticsEvent.AnalyticsEventBuilder AnalyticsBaseEvent = EventLogMapper.toLogEntry(BridgeEvent.ADDING_WEB_VIEW);
            AnalyticsBaseEvent.setWebView(webView);
            ((KlarnaEventLogger)analyticsManager).logEvent(AnalyticsBaseEvent);
         }
      }

      // get() returns null once the controller has been garbage collected.
      MessageQueueController controller = manager.controllerRef.get();
      if (controller != null) {
         WebViewWrapper wrapper  = new WebViewWrapper(manager.getDependencyContainer(), webView, viewParams, controller) ;
         manager.messageQueues.add(wrapper);

         // If hookHandler is null, the browser-info interface is skipped, but the injection steps
         // below still run.
         WebViewHolder webViewHolder = wrapper.hookHandler;

         if (webViewHolder != null) {
            SdkInfo appDetails = wrapper.getWrapperType().toVariant();
            WebView webView3 = webViewHolder.wrapper.getWebView();
            if (webView3 != null) {
               BrowserInfo.Companion companion = BrowserInfo.Companion;
               Context context = webView3.getContext();
               ContainerFactory dependencies = webViewHolder.getDependencyContainer();
               // This stays null when the container or its network config is missing, and
               // BrowserInfo.create then receives null.
               Set<KlarnaProduct> products = null;
               if (dependencies != null) {
                  NetworkConfigProvider networkConfig = dependencies.getNetworkConfig();
                  if (networkConfig != null) {
                     products = ((NetworkConfig)networkConfig).products;
                  }
               }

               ContainerFactory dependencies3 = webViewHolder.getDependencyContainer();
               // Like products, this stays null whenever the container or network config is
               // missing.
               IntegrationInfo.ProxyConfig proxyConfig = null;
               if (dependencies3 != null) {
                  NetworkConfigProvider networkConfig3 = dependencies3.getNetworkConfig();
                  if (networkConfig3 != null) {
                     proxyConfig = ((NetworkConfig)networkConfig3).proxyConfig;
                  }
               }

               BrowserInfo browserInfo = companion.create(context, true, appDetails, products, proxyConfig);
               JsonConfigs lenient = JsonConfigs.INSTANCE;
               // Lenient JSON settings are used to serialize the browser info.
               Json json = JsonConfigs.getLenientJson();

               // Expose the serialized browser info to the page
               String browserInfoJson = json.encodeToString(companion.serializer(), browserInfo);
               InfoGetterInterface JsInterface  = new InfoGetterInterface(browserInfoJson);
               // A JavaScript interface added this way becomes visible to page scripts from the
               // next page load onward.
               webView3.addJavascriptInterface(JsInterface, "__KlarnaInAppSDKInfoGetter");
            }
         }

         // The five setup steps run in this fixed order on every successful add.
         wrapper.injectWebViewInfo();
         wrapper.injectNativeHook();
         wrapper.injectMessageBridge();
         wrapper.runInitScript();
         wrapper.injectTheme();
         return wrapper;
      }  else {
         // The manager itself is passed as the source of the log entry, and no throwable is
         // attached.
         KlarnaLogger.logError(manager, "Message queue shouldn't be null", (Throwable)null);
         ContainerFactory dependencyContainer2 = manager.getDependencyContainer();
         if (dependencyContainer2 != null) {
            EventSink analyticsManager2 = dependencyContainer2.getAnalyticsManager();
            if (analyticsManager2 != null) {
               String errorMessageId = "missingMessageQueueController";
               String errorMessage = "Message queue shouldn't be null";
               // The error event uses a fixed id and message, so these failures can be grouped in
               // analytics.
               AnalyticsEvent.AnalyticsEventBuilder factory =  AnalyticsEvent.TrackingEventBuilderFactory.createError(errorMessageId, errorMessage);
               factory.setWebView(webView);
               // The category parameter is always sent with a null value.
               factory.addParam(
                       new Pair<String, Object>("category", (Object)null)
               );
               // viewParams must be non-null on this path, because its role is read here.
               String originalRole = viewParams.role;
               factory.addParam(
                       new Pair<String, Object>("role", originalRole)
               );
               ((KlarnaEventLogger)analyticsManager2).logEvent(factory);
            }
         }

         // On this path no wrapper is created or stored.
         return null;
      }
   }

   /**
    * Each call reads through the delegate again instead of caching the result, and callers must
    * handle a null result.
    */
   public final ContainerFactory getDependencyContainer() {
      return (ContainerFactory)this.dependencies.getValue(this, delegatedProperties[0]);
   }
}
