/*
 * Contract for the native crash bridge: session lookup, readiness, session presence and
 * timestamped session event writes.
 */
package crashlytics.bridge;

import session.SessionPayload;

public interface NativeCrashBridge {

    NativeSession getSession(String sessionId);

    boolean isReady();

    boolean hasSession(String sessionId);

    void writeSessionEvent(String sessionId, long timestamp, SessionPayload data);

}
