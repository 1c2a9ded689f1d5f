package shop.listener;

/**
 * Host of the login screens: told of a completed login, and asked to close with its result.
 */
public interface LifecycleListener {

    void onLoginCompleted();
    void finishWithIntent();
}
