package crashlytics.bridge;

import analytics.AnalyticsProvider;

import inject.Deferred;

/**
 * Only holds the deferred analytics provider and has no behaviour of its own.
 */
public final class DeferredAnalytics {
    public final Deferred<AnalyticsProvider> analyticsProvider;
    public DeferredAnalytics(Deferred<AnalyticsProvider> analyticsProvider) {
        this.analyticsProvider = analyticsProvider;
    }
}
