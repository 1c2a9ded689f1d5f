/*
 * Failure for the config preconditions asset, built from a precondition codec; message() returns
 * the fixed key failedToUpdateConfigPreconditions.
 */
package app.klarna.sources;

import app.inputs.PreconditionCodec;

import app.telvono.base.AssetFile;

import app.telvono.base.Precondition;

public final class UpdateConfigPreconditionsFailure extends ConfigFailure<Precondition> {

    public final String messageKey = "failedToUpdateConfigPreconditions";

    public UpdateConfigPreconditionsFailure(PreconditionCodec preconditionCodec) {
        // The base class keeps the shared config preconditions singleton in assetFile.
        super(preconditionCodec, AssetFile.ConfigPreconditions.INSTANCE);
    }

    @Override
    public final String message() {
        return messageKey;
    }
}
