package app.telvono.base;

import analytics.builder.AnalyticsEvent;

import analytics2.BridgeEvent;

import android.content.Context;

import app.klarna.assets.ExperimentResetAction;

import app.device.ValidationResult;

import app.logging2.EventLogMapper;

import app.payload.AssetValidationPayload;

import app.tasks.LogoutCallback;

import asset.AssetCopier;

import com.klarna.mobile.sdk.api.KlarnaMobileSDKCommon;

import d4.a_2;

import app.image.ContainerFactory;

import java.util.Date;

import logging.Logger;

import okhttp3.Request;

import tn.k_2;
import tn.q_2;

import to.z0_2;

/**
 * An implementation of [BaseAssetManager] for assets that are remotely hosted.
 */
public abstract class RemoteAssetManager<T> extends BaseAssetManager<T> {
    public final q_2 httpClient;

    public RemoteAssetManager(ContainerFactory dependencyContainer) {
        super(dependencyContainer);
        // The client is built from the dependency container and later read through getValue() when
        // the refresh runs.
        this.httpClient = a_2.g(new OkHttpClientProvider(dependencyContainer));
    }

    public abstract BridgeEvent getFailureStatus();

    public abstract BaseAssetManager<Precondition> getCachedEntry();
    public abstract String getAssetName2();

    /**
     * Reports under getAssetName2(), e.g. "Failed to fetch <fileName> from remote, error:
     * <message>".
     */
    public static final void reportFetchFailure(RemoteAssetManager manager, String message) {
        String assetName = manager.getAssetName2();
        manager.notifyListener(AnalyticsEvent.Companion.create(assetName, LogoutCallback.appendAll(new StringBuilder("Failed to fetch "), manager.getAssetType().fileName, " from remote, error: ", message)));
    }

    public abstract String getUrl();

    public abstract BridgeEvent getSuccessStatus();

    /**
     * A null entry counts as having no date. Both missing gives SUCCESS and only a remote date
     * gives UNCERTAIN. With the flag set, a missing or newer remote date gives UNCERTAIN and an
     * equal date SUCCESS. Without it, only a newer remote date succeeds. An older remote date
     * always fails.
     */
    public static ValidationResult compareModifiedDates(AssetData remoteEntry, AssetData cachedEntry, boolean errorOnJsonLastModifiedInConfig) {
        Date cachedLastModifiedDate = null;
        // Both entries' data must be Precondition, or the cast throws ClassCastException.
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
     * Sends one validation event per result, carrying both precondition values, with null for a
     * missing entry.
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
                logEntry = AnalyticsEvent.Companion.create(BridgeEvent.ASSET_VALIDATION_FAILURE.eventName, null);
                break;
            default:
                throw new k_2();
        }
        logEntry.addPayload(new AssetValidationPayload(getAssetType(), remoteConfig != null ? remoteConfig.data : null, cachedConfig != null ? cachedConfig.data : null, samePreconditions));
        notifyListener(logEntry);
    }

    public final void fetchAsset(final ExperimentResetAction callback) {
        // Failures while refreshing local copies are swallowed so the network fetch below still
        // runs.
        try {
            Context applicationContext = KlarnaMobileSDKCommon.Companion.getApplication();
            if (applicationContext != null) {
                Context context = applicationContext.getApplicationContext();
                if (context != null) {
                    AssetCopier assetCopier = AssetCopier.DEFAULT;
                    BaseAssetManager<Precondition> cachedEntry = this.getCachedEntry();
                    AssetFile assetType = cachedEntry != null ? cachedEntry.getAssetType() : null;
                    getAssetConfig();
                    // Newness is judged on the preconditions file; its type is null when there is
                    // no cached entry.
                    boolean isAssetNewer = assetCopier.isAssetNewer(context, assetType);
                    if (isAssetNewer) {
                        // The data file and its preconditions file are copied together before the
                        // reload, so the two stay in step.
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
            builder.d(getUrl());
            builder.c("GET", null);
            BaseAssetManager<Precondition> cachedEntry3 = getCachedEntry();
            if (cachedEntry3 != null) {
                Precondition cachedValue = (Precondition) AssetHolder.CachedValueReader.readCachedValue(cachedEntry3);
                if (cachedValue != null) {
                    // Sends the cached lastModified so the server can answer 304 when nothing
                    // changed.
                    builder.b("If-Modified-Since", cachedValue.lastModified);
                }
            }
            request = new Request(builder);

        } catch (Throwable th) {
            Logger.logError(this, com.klarna.mobile.sdk.activity.a_2.a(th, new StringBuilder("Failed to create a network request to fetch asset, message: ")), null, 6);
            request = null;
        }

        final ResultHandler resultHandler = new ResultHandler(callback, this);

        // When the request could not be built, no fetch starts and the callback is never invoked.
        if (request != null) {
            bp.c_2 dispatcher = z0_2.a;
            // The network call runs in RemoteAssetRefreshCoroutine, which reports its outcome
            // through resultHandler.
            to.h.c(this, bp.b_2.a, new RemoteAssetRefreshCoroutine(this, request, resultHandler, null), 2);
        }
    }
}
