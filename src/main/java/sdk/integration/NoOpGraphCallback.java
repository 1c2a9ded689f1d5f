package sdk.integration;

/**
 * Graph request callback that ignores the response.
 */
public final class NoOpGraphCallback implements com.facebook.h.b_2 {

    /**
     * The response is discarded, so success and failure have the same effect.
     */
    @Override
    public final void b(com.facebook.l_2 response) {
        // No-op.
    }
}
