/*
 * Kotlin zero-argument function that returns the shared TrackingDaoHolderL instance on every
 * invoke.
 */
package app.data.provider;

import kotlin.jvm.functions.Function0;

public final class TrackingDaoProviderL implements Function0 {
    @Override
    public final Object invoke() {
        return TrackingDaoHolderL.INSTANCE;
    }
}
