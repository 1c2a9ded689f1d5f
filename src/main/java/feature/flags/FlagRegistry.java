/*
 * Holds one shared Switches instance whose allowSessionWithoutAppId flag starts false and can be
 * changed atomically.
 */
package feature.flags;

import java.util.concurrent.atomic.AtomicBoolean;

public final class FlagRegistry {
    public static final Switches SWITCHES = new Switches();

    public static final class Switches {
        public final AtomicBoolean allowSessionWithoutAppId = new AtomicBoolean(false);
    }
}
