// Stand-in for play-services-wallet (not served): only the members the app calls.
package com.google.android.gms.wallet.wobs;

/** A header and body text shown on a wallet object. */
public final class TextModuleData {
    private final String header;
    private final String body;

    public TextModuleData(String header, String body) {
        this.header = header;
        this.body = body;
    }

    public String getHeader() { return header; }

    public String getBody() { return body; }
}
