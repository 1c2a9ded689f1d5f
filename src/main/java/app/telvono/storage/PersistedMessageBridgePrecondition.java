/*
 * Sets up the base asset manager for persisted message-bridge preconditions. Each override returns
 * a final field fixed in the constructor: the asset file, codec, read-error cache, failure
 * storage, asset name and success event. The constructor gives one PreconditionCodec to the
 * failure handler and the read-error store, then passes itself to
 * AssetHolder.CachedValueReader.readCachedValue as its last step.
 */
package app.telvono.storage;

import app.inputs.PreconditionCodec;

import app.klarna.sources.MessageBridgePreconditionsFailure;

import app.telvono.base.AssetFile;
import app.telvono.base.AssetHolder;
import app.telvono.base.BaseAssetManager;
import app.telvono.base.Precondition;

import app.readerror.MessageBridgePreconditionsReadError;
import app.readerror.ReadErrorBase;

import app.inputs.Converter;

import app.klarna.sources.ConfigFailure;

import analytics2.BridgeEvent;

import app.image.ContainerFactory;

public final class PersistedMessageBridgePrecondition extends BaseAssetManager<Precondition> {

    public static PersistedMessageBridgePrecondition instance;
    public static final Companion Companion = new Companion();

    /**
     * Fixed key string that getAssetName returns.
     */
    public final String failureKey;
    public final AssetFile status;
    public final PreconditionCodec queue;
    public final MessageBridgePreconditionsFailure handler;
    public final MessageBridgePreconditionsReadError store;
    public final BridgeEvent result;

    public static final class Companion {
    }

    @Override
    public final AssetFile getAssetType() {
        return this.status;
    }

    @Override
    public final Converter<Precondition> getSerializer() {
        return this.queue;
    }

    @Override
    public final ReadErrorBase<Precondition> getCache() {
        return this.store;
    }

    @Override
    public final ConfigFailure<Precondition> getFileStorage() {
        return this.handler;
    }

    @Override
    public final String getAssetName() {
        return this.failureKey;
    }

    @Override
    public final BridgeEvent getEventType() {
        return this.result;
    }

    public PersistedMessageBridgePrecondition(ContainerFactory analytics2) {
        super(analytics2);
        this.failureKey = "failedToLoadPersistedTelvoNoPrecondition";
        this.status = AssetFile.MessageBridgePreconditions.INSTANCE;
        // One codec instance is returned by getSerializer and also passed to the failure handler
        // and the read-error store, so all three use the same converter.
        this.queue = new PreconditionCodec(0);
        this.handler = new app.klarna.sources.MessageBridgePreconditionsFailure(this.queue);
        this.store = new MessageBridgePreconditionsReadError(this.queue);
        this.result = BridgeEvent.LOADED_PERSISTED_MESSAGE_BRIDGE_PRECONDITION_SUCCESS;
        // Runs last because it receives this. By then every field the getters return is assigned,
        // and calling it earlier would expose null getter results.
        AssetHolder.CachedValueReader.readCachedValue(this);
    }
}
