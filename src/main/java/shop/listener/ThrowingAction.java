package shop.listener;

/**
 * A functional interface representing an action that may throw a {@link Throwable}.
 */
public interface ThrowingAction {

    /**
     * Runs the action.
     *
     * @throws Throwable if an error occurs while running the action.
     */
    void run() throws Throwable;
}
