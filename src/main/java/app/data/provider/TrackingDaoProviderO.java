/*
 * Kotlin zero-argument function that returns the shared TrackingDaoHolderO instance on every
 * invoke.
 */
package app.data.provider;

import kotlin.jvm.functions.Function0;

public final class TrackingDaoProviderO implements Function0 {
    @Override
    public final Object invoke() {
        return TrackingDaoHolderO.INSTANCE;
    }
}
