package ixravex;

import analytics2.EventListener2;

import app.config.endpoint.ReflectionUtils;

import app.device.ReferenceDelegate;

import app.reflect.KPropertyInfo;

import component.AnalyticsLoggerProvider;

public final class AuthenticationBrowserControllerHolder implements AnalyticsLoggerProvider {

    public static final KPropertyInfo<Object>[] delegatedProperties;
    public final ReferenceDelegate analyticsLoggerDelegate;
    public final ReferenceDelegate controller;
    public final String nullControllerMessage;

    static  {
      // Order matters: index 0 is analyticsLoggerDelegate and index 1 is controller, and the
      // getters read this array by position.
      KPropertyInfo[] properties = new KPropertyInfo[]{ReflectionUtils.newPropertyReference(AuthenticationBrowserControllerHolder.class, "analyticsLoggerDelegate", "getAnalyticsLoggerDelegate()Lcom/klarna/mobile/sdk/core/analytics/AnalyticsLoggerDelegate;"), ReflectionUtils.newPropertyReference(AuthenticationBrowserControllerHolder.class, "controller", "getController()Lcom/klarna/mobile/sdk/core/feature/authenticationbrowser/AuthenticationBrowserController;")};
      delegatedProperties = properties;
   }

   public AuthenticationBrowserControllerHolder(IxraVexHandler controller, EventListener2 analyticsLogger) {
      super();
      // Both values go through ReferenceDelegate and are read back with getValue and their
      // property reference.
      this.analyticsLoggerDelegate = new ReferenceDelegate(analyticsLogger);
      this.controller = new ReferenceDelegate(controller);
      this.nullControllerMessage = "AuthenticationBrowserController is null";
   }

   @Override
   public final EventListener2 getAnalyticsLoggerDelegate() {
      // Must stay index 0; reordering the array in the static block breaks this lookup.
      KPropertyInfo<Object> property = delegatedProperties[0];
      return (EventListener2)this.analyticsLoggerDelegate.getValue(this, property);
   }
}
