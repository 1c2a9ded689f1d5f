/*
 * Passes the precondition codec and the init-script-preconditions asset descriptor to
 * ReadErrorBase. It also fixes two string keys, one for the file case and one for the asset case,
 * which fileKey() and assetKey() return unchanged.
 */
package app.readerror;

import app.inputs.PreconditionCodec;
import app.telvono.base.AssetFile;
import app.telvono.base.Precondition;

public final class InitScriptPreconditionsReadError
        extends ReadErrorBase<Precondition> {

    public final String fileKey;
    public final String assetKey;

    public InitScriptPreconditionsReadError(PreconditionCodec preconditionCodec) {
        super(preconditionCodec, AssetFile.InitScriptPreconditions.INSTANCE);
        this.fileKey = "failedToReadInitScriptPreconditionsFile";
        this.assetKey = "failedToReadInitScriptPreconditionsAsset";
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
