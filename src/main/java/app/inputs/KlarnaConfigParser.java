/*
 * Decodes a JSON config string into a ConfigFile using the shared lenient Json instance from
 * JsonConfigs. A null input returns null without logging anything. A decoding failure is logged as
 * an error and returns null. When an analytics delegate is supplied, that failure is also reported
 * as a failedToParseConfig event.
 */
package app.inputs;

import analytics.builder.AnalyticsEvent;
import analytics2.AnalyticsLoggerDelegate;
import app.device.JsonConfigs;
import app.klarna.manifest.ConfigFile;
import app.telvono.base.AssetData;
import app.telvono.base.Precondition;
import kotlinx.serialization.SerializationException;
import kotlinx.serialization.json.Json;
import logging.KlarnaLogger;

public final class KlarnaConfigParser implements Converter<ConfigFile> {

    @Override
    public ConfigFile parse(String str, AnalyticsLoggerDelegate analyticsLogger) {
        ConfigFile configFile;
        if (str != null) {
            try {
                JsonConfigs jsonConfigs = JsonConfigs.INSTANCE;
                Json lenientJson = JsonConfigs.getLenientJson();
                // Dereferences the shared instance, so a null Json fails here with
                // NullPointerException before decoding starts.
                lenientJson.getClass();
                configFile = (ConfigFile) lenientJson.decodeFromString(ConfigFile.Companion.serializer(), str);
                return configFile;
            } catch (SerializationException e) {
                StringBuilder sb = new StringBuilder();
                sb.append("Failed to parse klarna_msdk_config.json, error: ");
                sb.append(e.getMessage());
                KlarnaLogger.logError(this, sb.toString(), null);
                // The analytics delegate is optional; without it the failure goes only to the
                // error log.
                if (analyticsLogger != null) {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("Failed to parse klarna_msdk_config.json, error: ");
                    sb2.append(e.getMessage());
                    String string = sb2.toString();
                    analyticsLogger.handle(AnalyticsEvent.create("failedToParseConfig", string));
                }
                return null;
            }
        }
        configFile = null;
        return configFile;
    }

    @Override
    public AssetData toRecord(Precondition precondition) {
        throw null;
    }
}
