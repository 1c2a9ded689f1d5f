// Stand-in for play-services-wallet (not served): only the members the app calls.
package com.google.android.gms.wallet.wobs;

/** A validity interval in epoch milliseconds. */
public final class TimeInterval {
    private final long startTimestamp;
    private final long endTimestamp;

    public TimeInterval(long startTimestamp, long endTimestamp) {
        this.startTimestamp = startTimestamp;
        this.endTimestamp = endTimestamp;
    }

    public long getStartTimestamp() { return startTimestamp; }

    public long getEndTimestamp() { return endTimestamp; }
}
