package sdk.integration;

import android.os.Bundle;

/**
 * Shared helpers: small bundle and string utilities.
 */
public final class CryptoSerializationRegistrar {

    /**
     * Creates a Bundle
     *
     * @param str The key
     * @param str2 The value
     * @return A Bundle containing the key-value pair.
     */
    public static Bundle bundleOf(String str, String str2) {
        Bundle bundle = new Bundle();
        bundle.putString(str, str2);
        return bundle;
    }

    /**
     * A null argument appears as the text "null".
     */
    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    /** Appends the text and the character, then returns the builder's content. */
    public static String appendAndBuild(StringBuilder builder, String text, char suffix) {
        // The builder is mutated, and the result includes anything it already held.
        builder.append(text);
        builder.append(suffix);
        return builder.toString();
    }

    /** Maps a section type from 1 to 4 to its name; any other value gives "null". */
    public static String sectionName(int type) {
        if (type != 1) {
            if (type != 2) {
                if (type != 3) {
                    if (type != 4) {
                        return "null";
                    }
                    return "CUSTOM_EVENTS";
                }
                return "CUSTOM_DATA";
            }
            return "APP_DATA";
        }
        return "USER_DATA";
    }
}
