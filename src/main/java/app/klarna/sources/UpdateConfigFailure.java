/*
 * Failure for the config file asset, built from a config parser; message() returns the fixed key
 * failedToUpdateConfig.
 */
package app.klarna.sources;

import app.inputs.KlarnaConfigParser;

import app.klarna.manifest.ConfigFile;

import app.telvono.base.AssetFile;

public final class UpdateConfigFailure extends ConfigFailure<ConfigFile> {


    public final String messageKey = "failedToUpdateConfig";

    public UpdateConfigFailure(KlarnaConfigParser parser) {
        // The base class keeps the config file singleton in assetFile.
        super(parser, AssetFile.ConfigFile.INSTANCE);
    }

    @Override
    public final String message() {
        return messageKey;
    }

}
