/*
 * Defines a protobuf-lite message that pairs an int version_ with a keyValue_ byte string. The
 * static block builds and registers the one default instance, and newBuilder, parseFrom and the
 * Builder work from it. The static setKeyValue stores bytes directly into a message, and getParser
 * exposes a parser taken from the default instance. The runtime drives the class through m(),
 * which returns the field layout, new messages, builders, the default or a parser created once and
 * shared, depending on the ordinal it receives.
 */
package torrevo;

import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.MessageLiteOrBuilder;
import com.google.crypto.tink.shaded.protobuf.Parser;
import com.google.crypto.tink.shaded.protobuf.RawMessageInfo;

public final class KeyValueEnvelope extends GeneratedMessageLite<KeyValueEnvelope, KeyValueEnvelope.Builder>
        implements MessageLiteOrBuilder {
    /**
     * One shared default object serves newBuilder, parseFrom, the Builder and the default-instance
     * case of m().
     */
    private static final KeyValueEnvelope DEFAULT_INSTANCE;
    /**
     * These are wire numbers: key value is field 3 and version is field 1, so field 2 has no
     * constant here.
     */
    public static final int KEY_VALUE_FIELD_NUMBER = 3;
    /**
     * m() fills this on first use, and volatile makes the published parser visible to threads that
     * read it without locking.
     */
    private static volatile Parser<KeyValueEnvelope> PARSER;
    public static final int VERSION_FIELD_NUMBER = 1;
    private ByteString keyValue_;
    private int version_;

    static {
        KeyValueEnvelope keyvalueenvelope = new KeyValueEnvelope();
        DEFAULT_INSTANCE = keyvalueenvelope;
        // Registering during class initialization lets the runtime find the default before any
        // parse or builder call needs it.
        GeneratedMessageLite.registerDefaultInstance(KeyValueEnvelope.class, keyvalueenvelope);
    }

    public KeyValueEnvelope() {
        // Seeds keyValue_ from the static ByteString.b, so each new instance, the default
        // included, starts with that value rather than unassigned.
        keyValue_ = ByteString.b;
    }

    public static KeyValueEnvelope getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void setKeyValue(KeyValueEnvelope keyvalueenvelope, ByteString.f_2 keyValue) {
        // getClass() null-checks only the target message. A null keyValue is stored as it is and
        // returned later by getKeyValue.
        keyvalueenvelope.getClass();
        keyvalueenvelope.keyValue_ = keyValue;
    }

    public static Builder newBuilder() {
        // The cast throws ClassCastException if l() returns a different builder type.
        return (Builder) DEFAULT_INSTANCE.l();
    }

    public static KeyValueEnvelope parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Parses with DEFAULT_INSTANCE as the prototype, and bad bytes raise
        // InvalidProtocolBufferException.
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Parser<KeyValueEnvelope> getParser() {
        // Gives callers a Parser for this type, obtained through the default instance.
        return DEFAULT_INSTANCE.p();
    }

    public final ByteString getKeyValue() {
        return keyValue_;
    }

    public final int getVersion() {
        // No setter in this class writes version_.
        return version_;
    }

    @Override
    public final GeneratedMessageLite.Builder b() {
        return u();
    }

    @Override
    public final GeneratedMessageLite c() {
        return o();
    }

    // Protobuf runtime hook, dispatched on the ordinal of the requested operation.
    @Override
    public final Object m(GeneratedMessageLite.MethodToInvoke method) {
        // Ordinal 0 returns 1, reporting initialized, and 1 returns null, so nothing is memoized.
        // Ordinal 2 gives the layout, 3 a new message, 4 a Builder, 5 the default and 6 the
        // parser. Higher ordinals throw UnsupportedOperationException.
        int ordinal = method.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    if (ordinal != 3) {
                        if (ordinal != 4) {
                            if (ordinal != 5) {
                                if (ordinal != 6) {
                                    throw new UnsupportedOperationException();
                                } else {
                                    Parser<KeyValueEnvelope> parser = PARSER;
                                    if (parser == null) {
                                        // Locking on the class and re-reading PARSER keep racing
                                        // first callers from each creating a parser.
                                        synchronized (KeyValueEnvelope.class) {
                                            parser = PARSER;
                                            if (parser == null) {
                                                parser = new GeneratedMessageLite.b_2<>();
                                                PARSER = parser;
                                            }
                                        }
                                    }
                                    return parser;
                                }
                            } else {
                                return DEFAULT_INSTANCE;
                            }
                        } else {
                            return new Builder();
                        }
                    } else {
                        return new KeyValueEnvelope();
                    }
                } else {
                    // The layout names version_ then keyValue_ by their Java field names, so a
                    // rename breaks the mapping.
                    return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"version_", "keyValue_"});
                }
            } else {
                return null;
            }
        } else {
            return Byte.valueOf((byte) 1);
        }
    }

    /**
     * The constructor's call to getDefaultInstance() forces the outer static block to run before
     * the Builder copies from the default.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<KeyValueEnvelope, Builder>
            implements MessageLiteOrBuilder {
        public Builder() {
            super(KeyValueEnvelope.getDefaultInstance());
        }

        @Override
        public final GeneratedMessageLite c() {
            return a;
        }

        @Override
        public final GeneratedMessageLite w() {
            return h();
        }
    }
}
