/*
 * Base for a failure tied to one asset file; each subclass supplies its message text through
 * message().
 */
package app.klarna.sources;

import app.inputs.Converter;

import app.telvono.base.AssetFile;

public abstract class ConfigFailure<T> {

    public final AssetFile assetFile;

    public abstract String message();

    public ConfigFailure(Converter<T> converter, AssetFile assetFile) {
        this.assetFile = assetFile;
    }

}
