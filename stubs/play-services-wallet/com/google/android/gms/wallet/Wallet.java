// Stand-in for play-services-wallet (not served): only the members the app calls.
package com.google.android.gms.wallet;

import android.app.Activity;

/** Entry point of the wallet API. */
public final class Wallet {
    private Wallet() {}

    public static WalletObjectsClient getWalletObjectsClient(Activity activity, WalletOptions options) {
        return new WalletObjectsClient(activity, options);
    }

    public static final class WalletOptions {
        public final int environment;

        private WalletOptions(Builder builder) { environment = builder.environment; }

        public static final class Builder {
            private int environment = 3;

            public Builder setEnvironment(int environment) { this.environment = environment; return this; }

            public WalletOptions build() { return new WalletOptions(this); }
        }
    }
}
