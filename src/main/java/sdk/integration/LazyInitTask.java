package sdk.integration;

/**
 * Deferred work selected by {@link #phase}: phase 0 throws when run; any other phase hands
 * the current event store to {@code b9.m_2} and installs a new one.
 */
public final class LazyInitTask implements Runnable {

    public final int phase;

    /**
     * Both arguments are ignored; this constructor only selects phase 0.
     */
    public LazyInitTask(
            com.facebook.k_2.b_2 callback,
            com.facebook.o_2 source
    ) {
        this.phase = 0;
    }

    public LazyInitTask() {
        this.phase = 1;
    }

    @Override
    public final void run() {
        switch (this.phase) {
            case 0: {

                // Phase 0 always fails when run, with a NullPointerException.
                throw null;
            }
            default: {
                // Guarded by the crash shield: skipped once the class is marked as crashing.
                Class storeClass = b9.l_2.class;
                if (!y9.a_2.b(storeClass)) {
                    try {
                        // The old store is handed over before the replacement is installed.
                        // Swapping the two lines would pass the new store instead.
                        b9.m_2.b(b9.l_2.c);
                        b9.l_2.c = new b9.e_2();
                    } catch (Throwable e) {
                        // A failure is recorded against the class rather than propagated.
                        y9.a_2.a(storeClass, e);
                    }
                }
                return;
            }
        }

    }
}
