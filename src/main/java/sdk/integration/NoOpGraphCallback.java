package sdk.integration;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

/**
 * Graph request callback that ignores the response.
 */
public final class NoOpGraphCallback implements GraphRequest.Callback {

    /**
     * The response is discarded, so success and failure have the same effect.
     */
    @Override
    public final void onCompleted(GraphResponse response) {
        // No-op.
    }
}
