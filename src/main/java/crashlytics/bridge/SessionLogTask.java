/*
 * Captures the ID, timestamp and payload of one session event. When the Deferred supplies the
 * bridge through onReady, it writes that event to the bridge, whose provider must return a
 * NativeCrashBridge.
 */
package crashlytics.bridge;

import inject.Deferred;
import inject.Provider;

import session.SessionPayload;

// Klasse, um Argumente zu speichern
public final class SessionLogTask implements Deferred.Handler {
    public final String sessionId;
    public final long timestamp;
    public final SessionPayload data;

    public SessionLogTask(String sessionId, long timestamp, SessionPayload data) {
        this.sessionId = sessionId;
        this.timestamp = timestamp;
        this.data = data;
    }

    @Override
    public void onReady(Provider provider) {
        // ACHTUNG: Casten auf NativeCrashBridge
        NativeCrashBridge bridge = (NativeCrashBridge) provider.get();
        bridge.writeSessionEvent(sessionId, timestamp, data);
    }
}
