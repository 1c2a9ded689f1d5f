/*
 * Defines a protobuf-lite message with an int version_ and a keyValue_ byte string. The static
 * initializer creates the default instance and registers it, and newBuilder, parseFrom and the
 * Builder all begin from it. setKeyValue assigns bytes directly into a message, and getParser
 * hands out a parser obtained from the default instance. The runtime reaches the class through
 * m(), which, selected by ordinal, returns the field layout, a new instance, a builder, the
 * default or a parser that is created lazily and then reused.
 */
package torrevo;

import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.MessageLiteOrBuilder;
import com.google.crypto.tink.shaded.protobuf.Parser;
import com.google.crypto.tink.shaded.protobuf.RawMessageInfo;

public final class VersionedKeyValue extends GeneratedMessageLite<VersionedKeyValue, VersionedKeyValue.Builder>
        implements MessageLiteOrBuilder {
    /**
     * This shared default is the starting point for newBuilder, parseFrom, the Builder and the
     * default-instance case of m().
     */
    private static final VersionedKeyValue DEFAULT_INSTANCE;
    /**
     * These are wire numbers: version is field 1 and key value is field 3, and 2 is not assigned
     * by any constant here.
     */
    public static final int KEY_VALUE_FIELD_NUMBER = 3;
    /**
     * Filled lazily by m(). volatile guarantees that threads skipping the lock observe a fully
     * built parser.
     */
    private static volatile Parser<VersionedKeyValue> PARSER;
    public static final int VERSION_FIELD_NUMBER = 1;
    private ByteString keyValue_;
    private int version_;

    static {
        VersionedKeyValue versionedkeyvalue = new VersionedKeyValue();
        DEFAULT_INSTANCE = versionedkeyvalue;
        // Registered while the class initializes so the runtime can look up this default before
        // any parse or builder call.
        GeneratedMessageLite.registerDefaultInstance(VersionedKeyValue.class, versionedkeyvalue);
    }

    public VersionedKeyValue() {
        // Each new instance, the default among them, gets keyValue_ from the static ByteString.b
        // rather than leaving it unassigned.
        keyValue_ = ByteString.b;
    }

    public static VersionedKeyValue getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void setKeyValue(VersionedKeyValue versionedkeyvalue, ByteString.f_2 keyValue) {
        // Only the target message is null-checked, through getClass(). A null keyValue is kept and
        // returned as null by getKeyValue.
        versionedkeyvalue.getClass();
        versionedkeyvalue.keyValue_ = keyValue;
    }

    public static Builder newBuilder() {
        // If l() returns a builder of another type, the cast throws ClassCastException.
        return (Builder) DEFAULT_INSTANCE.l();
    }

    public static VersionedKeyValue parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Parsing uses DEFAULT_INSTANCE as the prototype and reports malformed input as
        // InvalidProtocolBufferException.
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Parser<VersionedKeyValue> getParser() {
        // Supplies a Parser for this type taken from the default instance.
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
        // Ordinal 0 returns 1, reporting the message initialized, and 1 returns null so nothing is
        // stored. Ordinal 2 yields the layout, 3 a new message, 4 a Builder, 5 the default and 6
        // the parser. Any other value throws UnsupportedOperationException.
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
                                    Parser<VersionedKeyValue> parser = PARSER;
                                    if (parser == null) {
                                        // Synchronizing on the class and checking PARSER again
                                        // inside the lock prevents two threads from each creating
                                        // a parser.
                                        synchronized (VersionedKeyValue.class) {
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
                        return new VersionedKeyValue();
                    }
                } else {
                    // Field names version_ and keyValue_ are given in layout order and looked up
                    // by name, so renaming either breaks parsing.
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
     * getDefaultInstance() in the constructor makes sure the outer static block has run before the
     * Builder starts from the default.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<VersionedKeyValue, Builder>
            implements MessageLiteOrBuilder {
        public Builder() {
            super(VersionedKeyValue.getDefaultInstance());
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
