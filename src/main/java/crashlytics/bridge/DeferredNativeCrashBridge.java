/*
 * Wraps a Deferred NativeCrashBridge so callers can use it before the real bridge exists. The
 * constructor registers a handler that stores the real bridge in bridgeRef once it is provided.
 * Until then, getSession returns the shared NoOpSession and isReady and hasSession return false.
 * writeSessionEvent does not consult bridgeRef; it registers a SessionLogTask on the Deferred,
 * which forwards the event to the real bridge.
 */
package crashlytics.bridge;

import android.util.Log;

import inject.Deferred;

import java.util.concurrent.atomic.AtomicReference;

import providers.HandlerRegistry;

import session.SessionPayload;

    public final class DeferredNativeCrashBridge implements NativeCrashBridge {
        public static final NoOpSession NOOP = new NoOpSession();

        public final Deferred<NativeCrashBridge> deferredBridge;
        /**
         * Null until the registered handler runs; AtomicReference makes the value set by that
         * handler visible to reads on other threads.
         */
        public final AtomicReference<NativeCrashBridge> bridgeRef = new AtomicReference<>(null);

        public DeferredNativeCrashBridge(Deferred<NativeCrashBridge> deferredBridge) {
            this.deferredBridge = deferredBridge;

            ((HandlerRegistry) deferredBridge).register(provider -> {
                NativeCrashBridge real = (NativeCrashBridge) provider.get();
                bridgeRef.set(real);
            });
        }

        @Override
        public NativeSession getSession(String sessionId) {
            NativeCrashBridge real = bridgeRef.get();
            if (real == null) {
                return NOOP;
            }
            return real.getSession(sessionId);
        }

        @Override
        public boolean isReady() {
            NativeCrashBridge real = bridgeRef.get();
            return real != null && real.isReady();
        }

        @Override
        public boolean hasSession(String sessionId) {
            NativeCrashBridge real = bridgeRef.get();
            return real != null && real.hasSession(sessionId);
        }

        @Override
        public void writeSessionEvent(String sessionId, long timestamp, SessionPayload data) {
            Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE);
            // Wird ausgeführt, sobald die Bridge verfügbar ist
            Deferred.Handler task = new SessionLogTask(sessionId, timestamp, data);
            ((HandlerRegistry) deferredBridge).register(task);
        }

        public static final class NoOpSession implements NativeSession {
            // leer – macht nichts
        }
    }
