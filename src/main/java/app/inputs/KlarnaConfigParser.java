package app.inputs;

import analytics.builder.AnalyticsEvent;
import analytics2.EventListener2;
import app.data.provider.JsonCodec;
import app.device.JsonConfigs;
import app.klarna.manifest.ConfigFile;
import app.telvono.base.AssetData;
import app.telvono.base.Precondition;
import app.serialization.core.SerializationException;
import logging.Logger;

public final class KlarnaConfigParser implements Converter {

    @Override
    public ConfigFile parse(String str, EventListener2 eventListener2) {
        ConfigFile configFile;
        if (str != null) {
            try {
                JsonConfigs jsonConfigs = JsonConfigs.INSTANCE;
                JsonCodec lenientJson = JsonConfigs.getLenientJson();
                lenientJson.getClass();
                configFile = (ConfigFile) lenientJson.decode(ConfigFile.Companion.serializer(), str);
                return configFile;
            } catch (SerializationException e) {
                StringBuilder sb = new StringBuilder();
                sb.append("Failed to parse klarna_msdk_config.json, error: ");
                sb.append(e.getMessage());
                Logger.log(this, sb.toString(), null, 6);
                if (eventListener2 != null) {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("Failed to parse klarna_msdk_config.json, error: ");
                    sb2.append(e.getMessage());
                    String string = sb2.toString();
                    eventListener2.handle(AnalyticsEvent.Factory.create("failedToParseConfig", string));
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
