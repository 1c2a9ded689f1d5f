/*
 * Holds the Deferred AnalyticsConnector passed to its constructor and adds no behaviour of its
 * own.
 */
package crashlytics.bridge;

import com.google.firebase.analytics.connector.AnalyticsConnector;

import com.google.firebase.inject.Deferred;

public final class DeferredAnalytics {
    public final Deferred<AnalyticsConnector> analyticsProvider;
    public DeferredAnalytics(Deferred<AnalyticsConnector> analyticsProvider) {
        this.analyticsProvider = analyticsProvider;
    }
}
