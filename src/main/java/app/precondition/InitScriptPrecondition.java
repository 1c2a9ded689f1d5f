/*
 * Configures BaseAssetManager for the persisted init-script preconditions. Its overrides return a
 * fixed asset file, codec, failure and read-error handlers, a name string and a success event. The
 * failure and read-error objects both wrap the one codec instance, so all three share its
 * settings. The constructor hands the container to the base class and then reads the cached value
 * at once.
 */
package app.precondition;

import analytics2.BridgeEvent;

import app.image.ContainerFactory;
import app.inputs.Converter;
import app.inputs.PreconditionCodec;
import app.klarna.sources.ConfigFailure;
import app.klarna.sources.InitScriptPreconditionsFailure;
import app.telvono.base.AssetFile;
import app.telvono.base.AssetHolder;
import app.telvono.base.BaseAssetManager;
import app.telvono.base.Precondition;
import app.readerror.InitScriptPreconditionsReadError;
import app.readerror.ReadErrorBase;

/**
 * Asset manager for the persisted init script [Precondition]s.
 */
public final class InitScriptPrecondition extends BaseAssetManager<Precondition> {
  public static final Holder holder = new Holder();
  public final AssetFile.InitScriptPreconditions scriptSource = AssetFile.InitScriptPreconditions.INSTANCE;
  public final PreconditionCodec codec = new PreconditionCodec(0);
  public final InitScriptPreconditionsFailure failure = new InitScriptPreconditionsFailure(codec);
  public final InitScriptPreconditionsReadError readError = new InitScriptPreconditionsReadError(codec);
  public final BridgeEvent loadedEvent = BridgeEvent.LOADED_PERSISTED_INIT_SCRIPT_PRECONDITION_SUCCESS;
  public final String failureMessage = "failedToLoadPersistedInitScriptPrecondition";
  public static InitScriptPrecondition instance;

  public InitScriptPrecondition(ContainerFactory dependencyContainer) {
    super(dependencyContainer);
    // Java runs the field initializers after super returns and before this call, so every getter
    // returns its set object here. A base constructor calling them earlier would get null.
    AssetHolder.CachedValueReader.readCachedValue(this);
  }

  @Override
  public final AssetFile getAssetType() {
    return scriptSource;
  }

  @Override
  public final Converter<Precondition> getSerializer() {
    return codec;
  }

  @Override
  public final ReadErrorBase<Precondition> getCache() {
    return readError;
  }

  @Override
  public final ConfigFailure<Precondition> getFileStorage() {
    return failure;
  }

  @Override
  public final String getAssetName() {
    return failureMessage;
  }

  @Override
  public final BridgeEvent getEventType() {
    return loadedEvent;
  }

  public static final class Holder {}
}
