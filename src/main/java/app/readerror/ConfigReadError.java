/*
 * Passes the config parser and the config-file asset descriptor to ReadErrorBase. It also fixes
 * two string keys, one for the file case and one for the asset case, which fileKey() and
 * assetKey() return.
 */
package app.readerror;

import app.inputs.KlarnaConfigParser;
import app.klarna.manifest.ConfigFile;
import app.telvono.base.AssetFile;

public final class ConfigReadError extends ReadErrorBase<ConfigFile> {

    public final String fileKey;
    public final String assetKey;

    public ConfigReadError(KlarnaConfigParser configParser) {
        super(configParser, AssetFile.ConfigFile.INSTANCE);
        this.fileKey = "failedToReadConfigFile";
        this.assetKey = "failedToReadConfigAsset";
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
