/*
 * Passes the input helper and the message-bridge asset descriptor to ReadErrorBase, typed for
 * String content. It also fixes one file key and one asset key, which the two overrides return.
 */
package app.readerror;

import app.inputs.InputHelper;
import app.telvono.base.AssetFile;

public final class MessageBridgeReadError extends ReadErrorBase<String> {

    public final String fileKey;
    public final String assetKey;

    public MessageBridgeReadError(InputHelper inputHelper) {
        super(inputHelper, AssetFile.MessageBridgeFile.INSTANCE);
        this.fileKey = "failedToReadTelvoNoFile";
        this.assetKey = "failedToReadTelvoNoAsset";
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
