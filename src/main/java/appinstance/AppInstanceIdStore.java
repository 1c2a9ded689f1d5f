/*
 * Reads Firebase instance data from the com.google.android.gms.appid shared preferences and
 * derives a short ID string from it. The constructor opens that preferences file and resolves a
 * sender ID from the FirebaseApp options. getFid parses the stored public key through
 * parsePublicKey, hashes it and encodes the first 8 digest bytes as an 11-character URL-safe
 * string, returning null if any step fails.
 */
package appinstance;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public final class AppInstanceIdStore {

    public static final String[] SCOPE_SUFFIXES = { "*", "FCM", "GCM", "" };

    public final SharedPreferences prefs;
    public final String appId; // senderId

    public AppInstanceIdStore(FirebaseApp firebaseApp) {
        Context appContext = firebaseApp.getApplicationContext();

        this.prefs = appContext.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);

        FirebaseOptions options = firebaseApp.getOptions();
        String gcmSenderId = options.getGcmSenderId();
        if (gcmSenderId == null) {
            // Fallback: Sender-ID aus einer App-ID der Form "1:<id>:..." ableiten
            String googleAppId = options.getApplicationId();
            // An ID starting with 1: or 2: that splits into exactly four parts yields its second
            // part, so 1:1234:android:ab gives 1234. An empty second part or any other part count
            // gives null, and an ID without either prefix is used whole.
            if (googleAppId.startsWith("1:") || googleAppId.startsWith("2:")) {
                String[] parts = googleAppId.split(":");
                if (parts.length == 4) {
                    String idPart = parts[1];
                    this.appId = idPart.isEmpty() ? null : idPart;
                } else {
                    this.appId = null;
                }
            } else {
                this.appId = googleAppId;
            }
        } else {
            this.appId = gcmSenderId;
        }
    }

    /**
     * Leitet eine ID aus dem gespeicherten öffentlichen Schlüssel ab (SHA-1, URL-sicheres Base64).
     */
    public String getFid() {
        // Locks on the prefs object so concurrent calls read and convert the key one at a time.
        // Returns null if the stored string is absent or cannot be parsed, or if SHA1 is
        // unavailable.
        synchronized (this.prefs) {
            String serializedPublicKey = this.prefs.getString("|S||P|", null);
            if (serializedPublicKey == null) {
                return null;
            }

            Key publicKey = parsePublicKey(serializedPublicKey);
            if (publicKey == null) {
                return null;
            }

            byte[] publicKeyData = publicKey.getEncoded();

            try {
                publicKeyData = MessageDigest.getInstance("SHA1").digest(publicKeyData);
            } catch (NoSuchAlgorithmException e) {
                return null;
            }

            int firstByte = publicKeyData[0];
            // Keeps the low four bits of the first digest byte and adds 0x70, which places it in
            // 0x70 to 0x7F; for example 0xAB becomes 0x0B + 0x70 = 0x7B.
            firstByte = ((firstByte & 0x0F) + 0x70) & 0xFF;
            publicKeyData[0] = (byte) firstByte;

            // Base64.NO_PADDING (1) | Base64.NO_WRAP (2) | Base64.URL_SAFE (8) = 11
            String fid = Base64.encodeToString(publicKeyData, 0, 8,11);

            return fid;
        }
    }

    /**
     * Decodes URL-safe Base64 and builds an RSA public key from the X.509 bytes. Bad Base64,
     * missing RSA support or an invalid key spec all yield null.
     */
    private Key parsePublicKey(String data) {
        try {
            byte[] bytes = Base64.decode(data, Base64.URL_SAFE);
            KeyFactory kpg = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec encodedKeySpec = new X509EncodedKeySpec(bytes);
            return kpg.generatePublic(encodedKeySpec);
        } catch (IllegalArgumentException | NoSuchAlgorithmException | InvalidKeySpecException ex) {
            ex.toString();
            return null;
        }
    }
}
