// Stand-in for play-services-wallet (not served): only the members the app calls.
package com.google.android.gms.wallet;

import com.google.android.gms.wallet.wobs.TextModuleData;
import com.google.android.gms.wallet.wobs.TimeInterval;
import java.util.ArrayList;
import java.util.Collection;

/** A loyalty card to be saved to the wallet. */
public final class LoyaltyWalletObject {
    String id, classId, accountId, accountName, issuerName, programName, barcodeType, barcodeValue, barcodeAlternateText;
    int state;
    final ArrayList<TextModuleData> textModulesData = new ArrayList<>();
    TimeInterval validTimeInterval;

    public static Builder newBuilder() { return new LoyaltyWalletObject().new Builder(); }

    public final class Builder {
        public Builder setId(String v) { id = v; return this; }
        public Builder setClassId(String v) { classId = v; return this; }
        public Builder setState(int v) { state = v; return this; }
        public Builder setAccountId(String v) { accountId = v; return this; }
        public Builder setAccountName(String v) { accountName = v; return this; }
        public Builder setIssuerName(String v) { issuerName = v; return this; }
        public Builder setProgramName(String v) { programName = v; return this; }
        public Builder setBarcodeType(String v) { barcodeType = v; return this; }
        public Builder setBarcodeValue(String v) { barcodeValue = v; return this; }
        public Builder setBarcodeAlternateText(String v) { barcodeAlternateText = v; return this; }
        public Builder addTextModulesData(Collection<TextModuleData> v) { textModulesData.addAll(v); return this; }
        public Builder setValidTimeInterval(TimeInterval v) { validTimeInterval = v; return this; }
        public LoyaltyWalletObject build() { return LoyaltyWalletObject.this; }
    }
}
