// Stand-in for play-services-wallet (not served): only the members the app calls.
package com.google.android.gms.wallet;

/** The (empty) result of a wallet call that may need resolving. */
public final class AutoResolvableVoidResult {
}
