/*
 * Passes the input helper and the init-script asset descriptor to ReadErrorBase, typed for String
 * content. It also fixes one file key and one asset key, which the two overrides return.
 */
package app.readerror;

import app.inputs.InputHelper;
import app.telvono.base.AssetFile;

public final class InitScriptReadError extends ReadErrorBase<String> {

    public final String fileKey;
    public final String assetKey;

    public InitScriptReadError(InputHelper inputHelper) {
        super(inputHelper, AssetFile.InitScriptFile.INSTANCE);
        this.fileKey = "failedToReadInitScriptFile";
        this.assetKey = "failedToReadInitScriptAsset";
    }

    @Override
    public String assetKey() {
        return assetKey;
    }

    @Override
    public String fileKey() {
        return fileKey;
    }
}
