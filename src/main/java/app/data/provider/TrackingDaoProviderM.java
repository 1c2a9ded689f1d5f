/*
 * Kotlin zero-argument function that returns the single DataStorePreferences instance on every
 * invoke.
 */
package app.data.provider;

import kotlin.jvm.functions.Function0;

public final class TrackingDaoProviderM implements Function0 {
    @Override
    public final Object invoke() {
        return DataStorePreferences.INSTANCE;
    }
}
