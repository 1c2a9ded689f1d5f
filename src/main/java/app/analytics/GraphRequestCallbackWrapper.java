package app.analytics;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AccessTokenAppIdPair;
import com.facebook.appevents.AppEventQueue;
import com.facebook.appevents.FlushStatistics;
import com.facebook.appevents.SessionEventsState;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;

/**
 * Forwards a request's response, along with its session and batch, to AppEventQueue.handleResponse.
 */
public final class GraphRequestCallbackWrapper implements GraphRequest.Callback {
    public final FlushStatistics batch;
    public final AccessTokenAppIdPair owner;
    public final SessionEventsState session;
    public final GraphRequest request;

    public GraphRequestCallbackWrapper(AccessTokenAppIdPair owner, GraphRequest request, SessionEventsState session, FlushStatistics batch) {
        this.owner = owner;
        this.request = request;
        this.session = session;
        this.batch = batch;
    }

    @Override
    public final void onCompleted(GraphResponse response) {
        // Nothing runs once AppEventQueue is marked crashing. Any throwable goes to the crash shield
        // instead of the network callback.
        if (CrashShieldHandler.isObjectCrashing(AppEventQueue.class)) {
            return;
        }
        try {
            AppEventQueue.handleResponse(this.owner, this.request, response, this.session, this.batch);
        } catch (Throwable e) {
            CrashShieldHandler.handleThrowable(e, AppEventQueue.class);
        }
    }
}
