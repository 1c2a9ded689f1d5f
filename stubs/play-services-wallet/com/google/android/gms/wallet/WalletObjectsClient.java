// Stand-in for play-services-wallet (not served): only the members the app calls. The wallet is
// available unless a run says otherwise (setAvailable(false)); a save request is kept and answered
// as done, or, when not available, fails with API_NOT_CONNECTED.
package com.google.android.gms.wallet;

import android.app.Activity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Saves wallet objects. */
public final class WalletObjectsClient {
    private static volatile boolean available = true;

    /** The loyalty objects saved, in order. */
    public static final List<LoyaltyWalletObject> saved = new CopyOnWriteArrayList<>();

    WalletObjectsClient(Activity activity, Wallet.WalletOptions options) {}

    /** Whether the wallet service can be reached; true until a run sets it. */
    public static void setAvailable(boolean isAvailable) { available = isAvailable; }

    public Task<AutoResolvableVoidResult> createWalletObjects(CreateWalletObjectsRequest request) {
        if (!available) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED)));
        }
        saved.add(request.getLoyaltyWalletObject());
        return Tasks.forResult(new AutoResolvableVoidResult());
    }
}
