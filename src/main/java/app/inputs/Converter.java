/*
 * Converts strings into typed values, given an analytics delegate, and wraps preconditions as
 * AssetData records.
 */
package app.inputs;

import analytics2.AnalyticsLoggerDelegate;
import app.telvono.base.AssetData;
import app.telvono.base.Precondition;

public interface Converter<T> {
    T parse(String str, AnalyticsLoggerDelegate analyticsLogger);

    AssetData<T> toRecord(Precondition precondition);
}
