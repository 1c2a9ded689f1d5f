/*
 * Reports an error for one key: it unlocks the dispatcher's logout callback if one is set, then
 * posts a kind-0 DispatchTask, so the dispatcher's listener receives the key and the error on the
 * executor's handler.
 */
package app.callback;

public final class ErrorNotifier implements Runnable {
    public final Exception error;
    public final String key;
    public final ResultDispatcher owner;

    public ErrorNotifier(ResultDispatcher dispatcher, String key, Exception error) {
        this.owner = dispatcher;
        this.key = key;
        this.error = error;
    }

    @Override
    public final void run() {
        ResultDispatcher dispatcher = this.owner;
        LogoutCallback logoutCallback = dispatcher.logoutCallback;
        if (logoutCallback != null) {
            logoutCallback.unlock();
        }
        dispatcher.executor.handler.post(new DispatchTask(dispatcher, this.key, this.error, 0));
    }
}
