package shop.listener;

/**
 * Callbacks for start and stop; nothing here enforces their order.
 */
public interface LifecycleListener {

    void onStart();
    void onStop();
}
