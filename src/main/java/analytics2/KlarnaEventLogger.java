/*
 * Completes an analytics event builder and dispatches it: buildEvent adds an action holding the
 * integration identifier and an SDK info payload built from the proxy config and the listener
 * features, and logEvent then passes the builder to the EventFactory. The dependency container is
 * fetched through the ReferenceDelegate for each lookup. A null container, network config or
 * listener source turns the derived value into null rather than failing. logEvent catches any
 * Throwable from building or dispatching and logs an error naming the event, so a failed event is
 * dropped without reaching the caller.
 */
package analytics2;

import app.image.ContainerFactory;
import analytics.builder.AnalyticsEvent;
import analytics.builder.WithValueAction;

import kotlin.jvm.internal.PropertyReference1Impl;
import app.device.ReferenceDelegate;
import logging.KlarnaLogger;
import app.integration2.IntegrationInfo;
import app.integration2.NetworkConfig;
import app.payload.SdkInfoPayload;
import kotlin.reflect.KProperty;

import apifeature.ApiFeature;
import apifeature.ListenerSource;

import java.util.Collection;

/**
 * Completes analytics events with data from the dependency container and dispatches them.
 */
public final class KlarnaEventLogger implements EventSink {

  /**
   * Single property reference handed to the delegate's getValue; getDependencyContainer reads
   * index 0, so that entry must stay first.
   */
  public static final KProperty<?>[] dependencyProperties = new KProperty[]{
      new PropertyReference1Impl(KlarnaEventLogger.class, "dependencyContainer", "getDependencyContainer()Lcom/klarna/mobile/sdk/core/di/DependencyContainer;", 0)
  };
  /**
   * Delegate resolving the dependency container.
   */
  public final ReferenceDelegate containerLazy;
  /**
   * Dispatches the built events.
   */
  public final EventFactory eventFactory;

  /**
   * The same container feeds both the delegate and the event factory.
   */
  public KlarnaEventLogger(ContainerFactory container) {
    containerLazy = new ReferenceDelegate<>(container);
    eventFactory = new EventFactory(container);
  }


  /**
   * The dependency container, resolved through the delegate.
   */
  public final ContainerFactory getDependencyContainer() {
    final KProperty<?> property = dependencyProperties[0];
    return (ContainerFactory) containerLazy.getValue(this, property);
  }

  /**
   * Adds the integration action and the SDK info payload to the given builder.
   *
   * @param analyticsEventBuilder [AnalyticsEventBuilder]
   */
  public final void buildEvent(final AnalyticsEvent.AnalyticsEventBuilder analyticsEventBuilder) {
    getDependencyContainer();
    ContainerFactory dependencyContainer = getDependencyContainer();
    Object integrationProvider;
    if (dependencyContainer != null) {
      integrationProvider = dependencyContainer.getNetworkConfigProvider();
    } else {
      integrationProvider = null;
    }

    // With no network config the action carries a null identifier; the second argument is null in
    // every case.
    final WithValueAction action = new WithValueAction(integrationProvider == null ? null : ((NetworkConfig) integrationProvider).integrationInfo.identifier, null);
    analyticsEventBuilder.actions.add(action);

    dependencyContainer = getDependencyContainer();
    if (dependencyContainer != null) {
      integrationProvider = dependencyContainer.getNetworkConfigProvider();
    } else {
      integrationProvider = null;
    }
    // proxyConfig stays null when either the container or its network config is null.
    if (integrationProvider != null) {
      integrationProvider = ((NetworkConfig) integrationProvider).proxyConfig;
    } else {
      integrationProvider = null;
    }
    final IntegrationInfo.ProxyConfig proxyConfig = (IntegrationInfo.ProxyConfig) integrationProvider;
    dependencyContainer = getDependencyContainer();
    // listeners stays null unless both the container and its listener source exist, so create may
    // receive null for either argument.
    Collection<ApiFeature> listeners = null;
    if (dependencyContainer != null) {
      final ListenerSource listenerSource = dependencyContainer.getListenerSource();
      if (listenerSource != null) {
        listeners = listenerSource.getListeners();
      }
    }
    // Invoke the static `create` method with (proxyConfig, listeners)
    final SdkInfoPayload payload = SdkInfoPayload.Factory.create(proxyConfig, listeners);
    analyticsEventBuilder.addPayload(payload);
  }

  /**
   * buildEvent mutates the builder before dispatch, so the dispatched event already holds the
   * added action and payload.
   */
  public final void logEvent(final AnalyticsEvent.AnalyticsEventBuilder builder) {
    try
    {
      final EventFactory eventFactory = this.eventFactory;
      buildEvent(builder);
      eventFactory.dispatch(builder);
    }
    catch (Throwable error)
    {
      // The prefix names the event, e.g. "Failed to log event: checkout - " for an event named
      // checkout, and ErrorMessages.build turns it and the error into the final text.
      final String message = com.klarna.mobile.sdk.activity.ErrorMessages.build(error,
          new StringBuilder("Failed to log event: ").append(builder.eventName).append(" - "));
      // The error is only logged and nothing is rethrown, so the caller never learns the event was
      // lost.
      KlarnaLogger.logError(this, message, null);
    }
  }
}
