// Stand-in for play-services-wallet (not served): only the members the app calls. The wallet
// service is never available here, so every save fails with API_NOT_CONNECTED.
package com.google.android.gms.wallet;

import android.app.Activity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Saves wallet objects. */
public final class WalletObjectsClient {
    WalletObjectsClient(Activity activity, Wallet.WalletOptions options) {}

    public Task<AutoResolvableVoidResult> createWalletObjects(CreateWalletObjectsRequest request) {
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED)));
    }
}
