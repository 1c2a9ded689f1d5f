/*
 * Holds an AuthenticationBrowserController and an AnalyticsLoggerDelegate, each wrapped in a
 * ReferenceDelegate, and reads them back as Kotlin delegated properties. The static
 * delegatedProperties array supplies the KProperty passed to each getValue call, index 0 for the
 * logger and 1 for the controller, so the array order and the getters must agree.
 */
package ixravex;

import analytics2.AnalyticsLoggerDelegate;

import kotlin.jvm.internal.PropertyReference1Impl;

import app.device.ReferenceDelegate;

import kotlin.reflect.KProperty;

import action.ActionContext;

public final class AuthenticationBrowserControllerHolder implements ActionContext {

    public static final KProperty<?>[] delegatedProperties;
    public final ReferenceDelegate analyticsLoggerDelegate;
    public final ReferenceDelegate controller;
    public final String nullControllerMessage;

    static  {
      // Each PropertyReference1Impl records the owner class, property name and getter signature;
      // here they serve only as the property argument to ReferenceDelegate.getValue.
      KProperty<?>[] properties = new KProperty[]{new PropertyReference1Impl(AuthenticationBrowserControllerHolder.class, "analyticsLoggerDelegate", "getAnalyticsLoggerDelegate()Lcom/klarna/mobile/sdk/core/analytics/AnalyticsLoggerDelegate;", 0), new PropertyReference1Impl(AuthenticationBrowserControllerHolder.class, "controller", "getController()Lcom/klarna/mobile/sdk/core/feature/authenticationbrowser/AuthenticationBrowserController;", 0)};
      delegatedProperties = properties;
   }

   public AuthenticationBrowserControllerHolder(AuthenticationBrowserController controller, AnalyticsLoggerDelegate analyticsLogger) {
      super();
      this.analyticsLoggerDelegate = new ReferenceDelegate(analyticsLogger);
      this.controller = new ReferenceDelegate(controller);
      this.nullControllerMessage = "AuthenticationBrowserController is null";
   }

   // The analytics logger of an action context (the file names that role AnalyticsLoggerProvider).
   @Override
   public final AnalyticsLoggerDelegate getController2() {
      // Index 0 is the analyticsLoggerDelegate reference, matching the field read below.
      KProperty<?> property = delegatedProperties[0];
      return (AnalyticsLoggerDelegate)this.analyticsLoggerDelegate.getValue(this, property);
   }

   // Read as the property reference at index 1 names it; null once the controller is collected.
   public final AuthenticationBrowserController getController() {
      return (AuthenticationBrowserController)this.controller.getValue(this, delegatedProperties[1]);
   }
}
