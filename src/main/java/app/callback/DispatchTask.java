package app.callback;

import io.SuspendFunction2;

import listeners.ResultListener;

import org.json.JSONObject;

import web.TelvoNo;

/**
 * Kind 0 delivers an Exception to a ResultDispatcher's listener. Any other kind delivers a
 * JSONObject to a TelvoNo handler. If target and payload don't match the kind, the casts
 * throw ClassCastException.
 */
public final class DispatchTask implements Runnable {
    public final int kind;
    public final String name;
    public final Object payload;
    public final Object target;

    public DispatchTask(Object target, String name, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.name = name;
        this.payload = payload;
    }

    @Override
    public final void run() {
        ResultListener listener;
        switch (this.kind) {
            case 0:
                ResultDispatcher dispatcher = (ResultDispatcher) this.target;
                Exception exc = (Exception) this.payload;
                // With no listener set, the error is dropped.
                if ((listener = dispatcher.listener) == null) {
                    return;
                }
                listener.onError(this.name, exc);
                return;
            default:
                TelvoNo bridge = (TelvoNo) this.target;
                JSONObject jSONObject = (JSONObject) this.payload;
                // With no handler set, the message is dropped.
                SuspendFunction2 handler = bridge.onMessage;
                if (handler != null) {
                    handler.invoke(this.name, jSONObject);
                    return;
                }
                return;
        }
    }
}
