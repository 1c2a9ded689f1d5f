/*
 * Turns a remote config refresh failure into an error event for EventTracker. The event names
 * Session as the source and "refreshRemoteConfig" as the action, and it carries the stored
 * application code and the exception message.
 */
package app.startup;

import java.util.Map;

import app.callbacks.FailureListener;
import app.tracking.EventTracker;
import app.tracking.events.ErrorEvent;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/**
 * Reports remote config refresh failures, together with the application code and the
 * exception message.
 */
public final class RemoteConfigErrorReporter implements FailureListener {

    public final String applicationCode;

    public RemoteConfigErrorReporter(String applicationCode) {
        this.applicationCode = applicationCode;
    }

    @Override
    public final void onFailure(Throwable error) {
        // A null failure is dropped, so no event is tracked without a cause.
        if (error == null) {
            return;
        }

        Pair[] pairs = new Pair[2];
        pairs[0] = new Pair<>("applicationCode", applicationCode);
        // getMessage() can return null, and in that case the map holds a null value under
        // "exception".
        pairs[1] = new Pair<>("exception", error.getMessage());
        Map map = MapsKt.mapOf(pairs);
        EventTracker.Companion.track(
                new ErrorEvent(Session.class, "refreshRemoteConfig", map, null));
    }
}
