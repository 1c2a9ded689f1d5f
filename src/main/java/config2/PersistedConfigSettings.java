/*
 * Configures a BaseAssetManager for Precondition values. Each override returns one field fixed in
 * the constructor: the asset type, the codec, the read-error cache, the update-failure storage, an
 * event and a name string. A single PreconditionCodec serves as serializer and is also passed into
 * both wrappers built from it. The constructor ends by handing the new instance to
 * AssetHolder.CachedValueReader.readCachedValue.
 */
package config2;

import analytics2.BridgeEvent;

import app.inputs.Converter;
import app.inputs.PreconditionCodec;
import app.klarna.sources.ConfigFailure;
import app.klarna.sources.UpdateConfigPreconditionsFailure;
import app.telvono.base.AssetFile;
import app.telvono.base.AssetHolder;
import app.telvono.base.BaseAssetManager;
import app.telvono.base.Precondition;
import app.readerror.ConfigPreconditionsReadError;
import app.readerror.ReadErrorBase;

import app.image.ContainerFactory;

public final class PersistedConfigSettings extends BaseAssetManager<Precondition> {
    public static final Singleton HOLDER = new Singleton();
    public static PersistedConfigSettings instance = null;
    public final AssetFile.ConfigPreconditions state;
    public final PreconditionCodec expiryPolicy;
    public final UpdateConfigPreconditionsFailure fetchPolicy;
    public final ConfigPreconditionsReadError cachePolicy;
    public final BridgeEvent loadStatus;
    public final String failureKey;

    public static final class Singleton {
    }

    public PersistedConfigSettings(ContainerFactory factory) {
        super(factory);
        this.state = AssetFile.ConfigPreconditions.INSTANCE;
        this.expiryPolicy = new PreconditionCodec(0);
        this.fetchPolicy = new UpdateConfigPreconditionsFailure(this.expiryPolicy);
        this.cachePolicy = new ConfigPreconditionsReadError(this.expiryPolicy);
        this.loadStatus = BridgeEvent.LOADED_PERSISTED_CONFIG_PRECONDITION_SUCCESS;
        this.failureKey = "failedToLoadPersistedConfigPrecondition";
        // Called last so that every field the getters return is already assigned when this
        // instance is passed on.
        AssetHolder.CachedValueReader.readCachedValue(this);
    }

    @Override
    public AssetFile getAssetType() {
        return this.state;
    }

    @Override
    public Converter<Precondition> getSerializer() {
        return this.expiryPolicy;
    }

    @Override
    public ReadErrorBase<Precondition> getCache() {
        return this.cachePolicy;
    }

    @Override
    public ConfigFailure<Precondition> getFileStorage() {
        return this.fetchPolicy;
    }

    /**
     * Returns failureKey, the string failedToLoadPersistedConfigPrecondition.
     */
    @Override
    public String getAssetName() {
        return this.failureKey;
    }

    @Override
    public BridgeEvent getEventType() {
        return this.loadStatus;
    }
}
