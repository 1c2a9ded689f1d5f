/*
 * Kotlin zero-argument function that returns the shared ProtectedModeFeature instance on every
 * invoke.
 */
package app.data.provider;

import kotlin.jvm.functions.Function0;

public final class TrackingDaoProviderN implements Function0 {
    @Override
    public final Object invoke() {
        return ProtectedModeFeature.INSTANCE;
    }
}
