/*
 * Base for assets fetched over HTTP, where subclasses supply the URL, the paired precondition
 * manager and the labels and events to report. fetchAsset first copies newer bundled files out to
 * local storage and reloads them. It then sends a conditional GET on an IO coroutine, and the
 * result reaches the caller's callback through a ResultHandler. compareModifiedDates grades a
 * remote precondition against the cached one, and notifyResult reports that grade with both
 * preconditions to the listener.
 */
package app.telvono.base;

import analytics.builder.AnalyticsEvent;

import analytics2.BridgeEvent;

import android.content.Context;

import app.device.ValidationResult;

import app.logging2.EventLogMapper;

import app.payload.AssetValidationPayload;

import asset.AssetCopier;

import com.klarna.mobile.sdk.activity.ErrorMessages;
import com.klarna.mobile.sdk.api.KlarnaMobileSDKCommon;

import app.image.ContainerFactory;

import java.util.Date;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import logging.KlarnaLogger;

import okhttp3.Request;


/**
 * An implementation of [BaseAssetManager] for assets that are remotely hosted.
 */
public abstract class RemoteAssetManager<T> extends BaseAssetManager<T> {
    /**
     * Built from the dependency container on the first getValue call, which happens inside the
     * refresh coroutine rather than at construction.
     */
    public final Lazy httpClient;

    public RemoteAssetManager(ContainerFactory dependencyContainer) {
        super(dependencyContainer);
        this.httpClient = LazyKt.lazy(new OkHttpClientProvider(dependencyContainer));
    }

    public abstract BridgeEvent getUpdateSuccessStatus();

    /**
     * May be null; then no If-Modified-Since header is sent, and the bundled-copy step passes a
     * null asset type.
     */
    public abstract BaseAssetManager<Precondition> getCachedEntry();
    public abstract String getFetchFailureLabel();

    /**
     * Reports under getFetchFailureLabel(), e.g. "Failed to fetch <fileName> from remote, error:
     * <message>".
     */
    public final void reportFetchFailure(String message) {
        notifyListener(AnalyticsEvent.Companion.create(getFetchFailureLabel(), "Failed to fetch " + getAssetType().fileName + " from remote, error: " + message));
    }

    public abstract String getUrl();

    public abstract BridgeEvent getSuccessStatus();

    /**
     * Both entries must hold Precondition data or the casts throw. Mapping, with the flag false
     * then true: no dates gives SUCCESS; only a remote date gives UNCERTAIN; only a cached date
     * gives FAILURE or UNCERTAIN; a remote date newer than the cached one gives SUCCESS or
     * UNCERTAIN; equal dates give FAILURE or SUCCESS; a remote date older than the cached one
     * gives FAILURE either way. For example, with equal dates and the flag true the result is
     * SUCCESS.
     */
    public static ValidationResult compareModifiedDates(AssetData remoteEntry, AssetData cachedEntry, boolean errorOnJsonLastModifiedInConfig) {
        Date cachedLastModifiedDate = null;
        Date remoteLastModifieldDate = remoteEntry != null ? ((Precondition) remoteEntry.data).parseLastModified() : null;
        if (cachedEntry != null) {
            cachedLastModifiedDate = ((Precondition) cachedEntry.data).parseLastModified();
        }

        if (cachedLastModifiedDate == null && remoteLastModifieldDate == null) {
            return ValidationResult.SUCCESS;
        } else if (cachedLastModifiedDate == null && remoteLastModifieldDate != null) {
            return ValidationResult.UNCERTAIN;
        } else if (cachedLastModifiedDate != null && remoteLastModifieldDate == null) {
            if (errorOnJsonLastModifiedInConfig) {
                return ValidationResult.UNCERTAIN;
            } else {
                return ValidationResult.FAILURE;
            }
        } else if (cachedLastModifiedDate != null && remoteLastModifieldDate != null) {
            if (remoteLastModifieldDate.after(cachedLastModifiedDate)) {
                if (errorOnJsonLastModifiedInConfig) {
                    return ValidationResult.UNCERTAIN;
                } else {
                    return ValidationResult.SUCCESS;
                }
            } else if (remoteLastModifieldDate.equals(cachedLastModifiedDate)) {
                if (errorOnJsonLastModifiedInConfig) {
                    return ValidationResult.SUCCESS;
                } else {
                    return ValidationResult.FAILURE;
                }
            } else {
                return ValidationResult.FAILURE;
            }
        } else {
            return ValidationResult.UNCERTAIN;
        }
    }

    /**
     * SUCCESS and UNCERTAIN entries come from EventLogMapper, while FAILURE is built from the
     * event name with a null message. Each entry gets a payload holding the asset type, both
     * precondition data (null when an entry is absent) and samePreconditions, and is then passed
     * to the listener.
     */
    public final void notifyResult(ValidationResult preconditionResult, AssetData<Precondition> remoteConfig, AssetData<Precondition> cachedConfig, boolean samePreconditions) {
        final AnalyticsEvent.AnalyticsEventBuilder logEntry;
        switch (preconditionResult) {
            case SUCCESS:
                logEntry = EventLogMapper.toLogEntry(BridgeEvent.ASSET_VALIDATION_SUCCESS);
                break;
            case UNCERTAIN:
                logEntry = EventLogMapper.toLogEntry(BridgeEvent.ASSET_VALIDATION_UNCERTAIN);
                break;
            case FAILURE:
                logEntry = AnalyticsEvent.Companion.create(BridgeEvent.ASSET_VALIDATION_FAILURE.getEventName(), null);
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        logEntry.addPayload(new AssetValidationPayload(getAssetType(), remoteConfig != null ? remoteConfig.data : null, cachedConfig != null ? cachedConfig.data : null, samePreconditions));
        notifyListener(logEntry);
    }

    public final void fetchAsset(final Function0<Unit> callback) {
        try {
            Context applicationContext = KlarnaMobileSDKCommon.getApplication();
            if (applicationContext != null) {
                Context context = applicationContext.getApplicationContext();
                if (context != null) {
                    AssetCopier assetCopier = AssetCopier.DEFAULT;
                    BaseAssetManager<Precondition> cachedEntry = this.getCachedEntry();
                    AssetFile assetType = cachedEntry != null ? cachedEntry.getAssetType() : null;
                    getDependencyContainer();
                    // When the bundled precondition asset is judged newer, the asset and its
                    // precondition file are both copied out and reloaded with
                    // loadAssetSafely(true). The If-Modified-Since header below is then built from
                    // the fresh copy.
                    boolean isAssetNewer = assetCopier.isAssetNewer(context, assetType);
                    if (isAssetNewer) {
                        assetCopier.copyAssetToFile(context, getAssetType());
                        BaseAssetManager<Precondition> cachedEntry2 = this.getCachedEntry();
                        assetCopier.copyAssetToFile(context, cachedEntry2 != null ? cachedEntry2.getAssetType() : null);
                        loadAssetSafely(true);
                    }
                }
            }
        } catch (Throwable th) {
            // NOP
        }
        Request request;

        try {
            // Create network call to fetch asset
            Request.Builder builder = new Request.Builder();
            builder.url(getUrl());
            builder.method("GET", null);
            BaseAssetManager<Precondition> cachedEntry3 = getCachedEntry();
            if (cachedEntry3 != null) {
                Precondition cachedValue = (Precondition) AssetHolder.CachedValueReader.readCachedValue(cachedEntry3);
                if (cachedValue != null) {
                    // Lets the server answer 304 when the cached copy is current; the coroutine
                    // turns that answer into a null value.
                    builder.header("If-Modified-Since", cachedValue.lastModified);
                }
            }
            request = builder.build();

        } catch (Throwable th) {
            KlarnaLogger.logError(this, ErrorMessages.build(th, new StringBuilder("Failed to create a network request to fetch asset, message: ")), null);
            // With a null request no coroutine is launched, so this method passes resultHandler
            // nowhere and the callback is not reached through it.
            request = null;
        }

        final ResultHandler resultHandler = new ResultHandler(callback, this);

        if (request != null) {
            CoroutineDispatcher dispatcher = Dispatchers.getDefault();
            // The blocking call runs on the IO dispatcher, with this manager as the coroutine
            // scope.
            BuildersKt.launch(this, Dispatchers.getIO(), CoroutineStart.DEFAULT, new RemoteAssetRefreshCoroutine(this, request, resultHandler, null));
        }
    }
}
