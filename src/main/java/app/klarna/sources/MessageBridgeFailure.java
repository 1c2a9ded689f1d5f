package app.klarna.sources;

import app.inputs.InputHelper;

import app.telvono.base.AssetFile;

/**
 * Failure for the message bridge file asset; message() always returns failedToUpdateTelvoNo.
 */
public final class MessageBridgeFailure extends ConfigFailure<String> {

    public final String messageKey = "failedToUpdateTelvoNo";

    public MessageBridgeFailure(InputHelper inputHelper) {
        super(inputHelper, AssetFile.MessageBridgeFile.INSTANCE);
    }

    @Override
    public final String message() {
        return messageKey;
    }

}
