/*
 * Defines a protobuf-lite message that carries an int version_ and a nested AesGcmParamsProto in
 * params_, with presence for params tracked in bitField0_. One default instance is created and
 * registered in the static block, and newBuilder, parseFrom and the Builder all derive from it.
 * The static setParams stores the nested message and sets bit 0, and getParams reads it back with
 * a default in place of null. The runtime calls m() with an operation ordinal to get the layout,
 * new instances, builders, the default or a lazily shared parser.
 */
package torrevo;

import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.MessageLiteOrBuilder;
import com.google.crypto.tink.shaded.protobuf.Parser;
import com.google.crypto.tink.shaded.protobuf.RawMessageInfo;

public final class KeyTemplateMessage extends GeneratedMessageLite<KeyTemplateMessage, KeyTemplateMessage.Builder>
        implements MessageLiteOrBuilder {
    /**
     * This is the single shared default. The Builder, parseFrom and the default-instance case of
     * m() all hand it out or start from it.
     */
    private static final KeyTemplateMessage DEFAULT_INSTANCE;
    /**
     * These are wire numbers: version is field 1 and params is field 3, so no constant here uses
     * 2.
     */
    public static final int PARAMS_FIELD_NUMBER = 3;
    /**
     * Created on first request by m(). The volatile modifier lets threads that skip the lock still
     * see a fully built parser.
     */
    private static volatile Parser<KeyTemplateMessage> PARSER;
    public static final int VERSION_FIELD_NUMBER = 1;
    /**
     * Bit 0 records that setParams stored params_, and version_ has no presence bit.
     */
    private int bitField0_;
    /**
     * Remains null until setParams runs, and getParams hides that null from callers.
     */
    private AesGcmParamsProto params_;
    private int version_;

    static {
        KeyTemplateMessage keytemplatemessage = new KeyTemplateMessage();
        DEFAULT_INSTANCE = keytemplatemessage;
        // Must run during class initialization so that the runtime can find the default instance
        // before any parse or builder call.
        GeneratedMessageLite.registerDefaultInstance(KeyTemplateMessage.class, keytemplatemessage);
    }

    public KeyTemplateMessage() {
    }

    public static KeyTemplateMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void setParams(KeyTemplateMessage keytemplatemessage, AesGcmParamsProto aesgcmparamsproto) {
        // getClass() throws NullPointerException for a null target before any field is touched.
        keytemplatemessage.getClass();
        keytemplatemessage.params_ = aesgcmparamsproto;
        // Sets bit 0 so that presence is recorded even though getParams never reports null.
        keytemplatemessage.bitField0_ |= 1;
    }

    public static Builder newBuilder() {
        // Throws ClassCastException if l() yields a builder of another type.
        return (Builder) DEFAULT_INSTANCE.l();
    }

    public static KeyTemplateMessage parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Parses against DEFAULT_INSTANCE as the prototype and throws
        // InvalidProtocolBufferException on malformed input.
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    /**
     * Never returns null. With params_ unset it returns AesGcmParamsProto.getDefaultInstance()
     * instead, so only bitField0_ can tell an unset value from a default one.
     */
    public final AesGcmParamsProto getParams() {
        AesGcmParamsProto aesgcmparamsproto = params_;
        if (aesgcmparamsproto == null) {
            aesgcmparamsproto = AesGcmParamsProto.getDefaultInstance();
        }
        return aesgcmparamsproto;
    }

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
        // Ordinal 0 returns 1, marking the message initialized, and 1 returns null. Ordinal 2
        // gives the field layout, 3 a fresh message, 4 a Builder, 5 the shared default and 6 the
        // parser. Any other ordinal throws.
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
                                    Parser<KeyTemplateMessage> parser = PARSER;
                                    if (parser == null) {
                                        // The lock and the re-read of PARSER keep concurrent first
                                        // calls from creating two parsers.
                                        synchronized (KeyTemplateMessage.class) {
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
                        return new KeyTemplateMessage();
                    }
                } else {
                    // Lists bitField0_ first, then version_ and params_, by their Java names, so
                    // renaming any of these fields breaks the mapping.
                    return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "version_", "params_"});
                }
            } else {
                return null;
            }
        } else {
            return Byte.valueOf((byte) 1);
        }
    }

    /**
     * Seeded with the shared default. Calling getDefaultInstance() here forces the outer class to
     * initialize first.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<KeyTemplateMessage, Builder>
            implements MessageLiteOrBuilder {
        public Builder() {
            super(KeyTemplateMessage.getDefaultInstance());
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
