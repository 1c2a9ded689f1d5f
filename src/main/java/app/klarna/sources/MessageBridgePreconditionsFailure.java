/*
 * Pairs a PreconditionCodec with the MessageBridgePreconditions asset in a ConfigFailure over
 * Precondition; the message key is a fixed field.
 */
package app.klarna.sources;

import app.inputs.PreconditionCodec;

import app.telvono.base.AssetFile;

import app.telvono.base.Precondition;

/**
 * Failure for the message bridge preconditions asset; message() always returns
 * failedToUpdateTelvoNoPreconditions.
 */
public final class MessageBridgePreconditionsFailure extends ConfigFailure<Precondition> {

    /**
     * Final with a constant value, so each instance reports the same key.
     */
    public final String messageKey = "failedToUpdateTelvoNoPreconditions";

    public MessageBridgePreconditionsFailure(PreconditionCodec preconditionCodec) {
        super(preconditionCodec, AssetFile.MessageBridgePreconditions.INSTANCE);
    }

    @Override
    public final String message() {
        return messageKey;
    }
}
