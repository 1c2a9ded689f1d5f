package app.startup;

import java.util.Map;

import app.callbacks.FailureListener;
import app.tracking.EventTracker;
import app.tracking.events.ErrorEvent;

import tn.m_2;

import un.z_2;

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
        // A null error produces no event.
        if (error == null) {
            return;
        }

        m_2[] pairs = new m_2[2];
        pairs[0] = new m_2<>("applicationCode", applicationCode);
        // getMessage() may return null; it is passed as is.
        pairs[1] = new m_2<>("exception", error.getMessage());
        Map map = z_2.t(pairs);
        // The event is attributed to Session under the name "refreshRemoteConfig".
        EventTracker.Companion.track(
                new ErrorEvent(Session.class, "refreshRemoteConfig", map, null));
    }
}
