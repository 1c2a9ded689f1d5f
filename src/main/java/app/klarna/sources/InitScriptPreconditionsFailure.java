/*
 * Failure for the init script preconditions asset, built from a precondition codec; message()
 * returns the fixed key failedToUpdateInitScriptPreconditions.
 */
package app.klarna.sources;

import app.inputs.PreconditionCodec;

import app.telvono.base.AssetFile;

import app.telvono.base.Precondition;

public final class InitScriptPreconditionsFailure extends ConfigFailure<Precondition> {

    public final String messageKey = "failedToUpdateInitScriptPreconditions";

    public InitScriptPreconditionsFailure(PreconditionCodec preconditionCodec) {
        // The base class keeps the shared preconditions singleton in assetFile.
        super(preconditionCodec, AssetFile.InitScriptPreconditions.INSTANCE);
    }

    @Override
    public final String message() {
        return messageKey;
    }
}
