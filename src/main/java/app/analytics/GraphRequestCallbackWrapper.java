package app.analytics;

import crashshield.CrashGuard;

/**
 * Forwards a request's response, along with its session and batch, to EventQueue.handleResponse.
 */
public final class GraphRequestCallbackWrapper implements com.facebook.h.b_2 {
    public final EventBatch batch;
    public final AppIdentity owner;
    public final SessionEvents session;
    public final com.facebook.h request;

    public GraphRequestCallbackWrapper(AppIdentity owner, com.facebook.h request, SessionEvents session, EventBatch batch) {
        this.owner = owner;
        this.request = request;
        this.session = session;
        this.batch = batch;
    }

    @Override
    public final void b(com.facebook.l_2 response) {
        // Nothing runs once EventQueue is marked crashing. Any throwable goes to CrashGuard
        // instead of the network callback.
        if (CrashGuard.isCrashing(EventQueue.class)) {
            return;
        }
        try {
            EventQueue.handleResponse(this.owner, this.request, response, this.session, this.batch);
        } catch (Throwable e) {
            CrashGuard.handle(EventQueue.class, e);
        }
    }
}
