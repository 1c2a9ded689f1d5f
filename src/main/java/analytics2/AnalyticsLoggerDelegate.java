package analytics2;

import analytics.builder.AnalyticsEvent;

/**
 * Receives analytics event builders.
 */
public interface AnalyticsLoggerDelegate {

  /**
   * Called with an event builder.
   * @param analyticsEvent The [AnalyticsEvent] builder.
   */
  void handle(AnalyticsEvent.AnalyticsEventBuilder analyticsEvent);
}
