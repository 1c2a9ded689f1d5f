/*
 * Event handler that ignores the event's contents. When the owner's a() returns true, it calls g()
 * on the owner's enclosing FirebaseMessaging instance.
 */
package app.tasks;

import com.google.firebase.messaging.FirebaseMessaging;

import events.Event;
import events.EventHandler;

public final class MessagingListener implements EventHandler {
    public final FirebaseMessaging.a_2 owner;

    public MessagingListener(FirebaseMessaging.a_2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onEvent(Event event) {
        FirebaseMessaging.a_2 autoInit = this.owner;
        if (autoInit.a()) {
            FirebaseMessaging messaging = autoInit.this$0;
            messaging.g();
        }
    }
}
