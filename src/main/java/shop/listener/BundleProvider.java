package shop.listener;

import android.os.Bundle;

/**
 * Interface for classes that can provide a Bundle.
 */
public interface BundleProvider {
    /**
     * Returns the Bundle.
     *
     * @return The Bundle.
     */
    Bundle getBundle();
}
