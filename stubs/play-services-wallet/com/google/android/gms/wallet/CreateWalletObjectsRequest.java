// Stand-in for play-services-wallet (not served): only the members the app calls.
package com.google.android.gms.wallet;

/** A request to save one wallet object. */
public final class CreateWalletObjectsRequest {
    private final LoyaltyWalletObject loyaltyWalletObject;

    public CreateWalletObjectsRequest(LoyaltyWalletObject loyaltyWalletObject) {
        this.loyaltyWalletObject = loyaltyWalletObject;
    }

    public LoyaltyWalletObject getLoyaltyWalletObject() { return loyaltyWalletObject; }

    public Object getOfferWalletObject() { return null; }

    public Object getGiftCardWalletObject() { return null; }
}
