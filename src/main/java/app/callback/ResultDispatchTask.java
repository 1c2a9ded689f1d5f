/*
 * Processes one result on the dispatcher: it passes the result to handleResult, unlocks and then
 * runs the logout callback if one is set, and fans the result out by posting one NamedResultTask
 * per target name to the executor's handler.
 */
package app.callback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import results.ResultEntry;

import targets.MultiTarget;
import targets.Target;

public final class ResultDispatchTask implements Runnable {
    public final ResultDispatcher owner;
    public final ResultEntry result;

    public ResultDispatchTask(ResultDispatcher dispatcher, ResultEntry result) {
        this.owner = dispatcher;
        this.result = result;
    }

    @Override
    public final void run() {
        ResultDispatcher dispatcher = this.owner;
        ResultEntry result = this.result;
        dispatcher.handleResult(result);
        LogoutCallback logoutCallback = dispatcher.logoutCallback;
        if (logoutCallback != null) {
            logoutCallback.unlock();
        }
        if (logoutCallback != null) {
            logoutCallback.run();
        }
        Target value = result.value;
        ArrayList arrayList = new ArrayList();
        // A MultiTarget contributes all its names in order and any other target its single name,
        // so names {"a","b"} post two tasks. A null value throws NullPointerException at
        // value.name.
        if (value instanceof MultiTarget) {
            arrayList.addAll(Arrays.asList(((MultiTarget) value).names));
        } else {
            arrayList.add(value.name);
        }
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            dispatcher.executor.handler.post(new NamedResultTask(dispatcher, str, result));
        }
    }
}
