/*
 * Defines a protobuf-lite message with two int fields, keySize_ and version_, on the shaded
 * protobuf runtime bundled with Tink. The static block builds one default instance and registers
 * it, and newBuilder, parseFrom and the Builder all start from that instance. The runtime drives
 * the class through m(), which answers each requested operation, picked by its ordinal, with the
 * field layout, a fresh message, a builder, the default instance or a shared parser created on
 * first use. keySize_ can be written directly through the static setKeySize, while version_ has no
 * writer in this class.
 */
package torrevo;

import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.MessageLiteOrBuilder;
import com.google.crypto.tink.shaded.protobuf.Parser;
import com.google.crypto.tink.shaded.protobuf.RawMessageInfo;

public final class KeySizeMessage extends GeneratedMessageLite<KeySizeMessage, KeySizeMessage.Builder>
        implements MessageLiteOrBuilder {
    /**
     * Created once during class initialization and shared, so every builder, every parse call and
     * the default-instance case of m() start from this one object.
     */
    private static final KeySizeMessage DEFAULT_INSTANCE;
    /**
     * These are wire field numbers: key size is field 2 and version is field 3, and neither
     * constant uses 1.
     */
    public static final int KEY_SIZE_FIELD_NUMBER = 2;
    /**
     * Filled on first demand by the parser case of m(). It is volatile so that a parser published
     * by one thread is fully visible to others that read it without the lock.
     */
    private static volatile Parser<KeySizeMessage> PARSER;
    public static final int VERSION_FIELD_NUMBER = 3;
    /**
     * No presence bit is kept for keySize_, so a stored 0 reads the same as a value that was never
     * set.
     */
    private int keySize_;
    private int version_;

    static {
        KeySizeMessage keysizemessage = new KeySizeMessage();
        DEFAULT_INSTANCE = keysizemessage;
        // Registration happens while the class initializes, before parseFrom or a Builder can ask
        // the runtime for this type's default instance.
        GeneratedMessageLite.registerDefaultInstance(KeySizeMessage.class, keysizemessage);
    }

    public KeySizeMessage() {
    }

    public static KeySizeMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Writes straight into the given message instead of going through a Builder. A null message
     * fails with NullPointerException on the assignment.
     */
    public static void setKeySize(KeySizeMessage keysizemessage, int i) {
        keysizemessage.keySize_ = i;
    }

    public static Builder newBuilder() {
        // The cast throws ClassCastException if l() returns any other builder type.
        return (Builder) DEFAULT_INSTANCE.l();
    }

    public static KeySizeMessage parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Uses DEFAULT_INSTANCE as the prototype for the result, and malformed bytes surface as
        // InvalidProtocolBufferException.
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public final int getKeySize() {
        return keySize_;
    }

    /**
     * No setter in this class writes version_.
     */
    public final int getVersion() {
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
        // Ordinal 0 returns 1, reporting the message as initialized, and ordinal 1 returns null,
        // so a set request changes nothing. Ordinal 2 returns the field layout, 3 a new empty
        // message, 4 a new Builder, 5 the shared default and 6 the parser. Any other ordinal, such
        // as 7, throws UnsupportedOperationException.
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
                                    Parser<KeySizeMessage> parser = PARSER;
                                    if (parser == null) {
                                        // The class-level lock and the second read of PARSER stop
                                        // two racing threads from each installing a parser of
                                        // their own.
                                        synchronized (KeySizeMessage.class) {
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
                        return new KeySizeMessage();
                    }
                } else {
                    // Lists keySize_ then version_ by their Java field names, so renaming either
                    // field breaks this mapping.
                    return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"keySize_", "version_"});
                }
            } else {
                return null;
            }
        } else {
            return Byte.valueOf((byte) 1);
        }
    }

    /**
     * The constructor calls getDefaultInstance(), which forces the outer class's static block to
     * run before the Builder is seeded with the shared default.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<KeySizeMessage, Builder>
            implements MessageLiteOrBuilder {
        public Builder() {
            super(KeySizeMessage.getDefaultInstance());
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
