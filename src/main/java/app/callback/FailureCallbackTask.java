/*
 * Calls onResultFailed on the owner's listener, cast to ResultListener, with the stored name and
 * result; a listener of any other type fails the cast.
 */
package app.callback;

import listeners.ResultListener;

import results.ResultEntry;

public final class FailureCallbackTask implements Runnable {
    public final String name;
    public final ResultForwarder owner;
    public final ResultEntry result;

    public FailureCallbackTask(ResultForwarder owner, String name, ResultEntry result) {
        this.owner = owner;
        this.name = name;
        this.result = result;
    }

    @Override
    public final void run() {
        ((ResultListener) this.owner.listener).onResultFailed(this.name, this.result);
    }
}
