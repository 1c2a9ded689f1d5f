/*
 * Failure for the init script asset, built from an InputHelper; message() always returns the fixed
 * key failedToUpdateInitScript.
 */
package app.klarna.sources;

import app.inputs.InputHelper;

import app.telvono.base.AssetFile;

public final class InitScriptFailure extends ConfigFailure<String> {

    public final String messageKey = "failedToUpdateInitScript";

    public InitScriptFailure(InputHelper inputHelper) {
        super(inputHelper, AssetFile.InitScriptFile.INSTANCE);
    }

    @Override
    public final String message() {
        return messageKey;
    }

}
