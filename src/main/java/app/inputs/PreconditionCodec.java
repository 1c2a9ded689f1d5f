/*
 * Converts Precondition objects to and from JSON through the shared lenient Json instance. parse
 * delegates to parsePrecondition, which returns null for null input. It also returns null on a
 * SerializationException, after logging the error together with the offending text. toRecord
 * encodes a precondition and pairs it with its JSON in an AssetData, leaving the JSON null if
 * encoding throws.
 */
package app.inputs;

import analytics2.AnalyticsLoggerDelegate;
import app.device.JsonConfigs;
import app.telvono.base.AssetData;
import app.telvono.base.Precondition;
import kotlinx.serialization.SerializationException;
import kotlinx.serialization.json.Json;
import logging.KlarnaLogger;

public final class PreconditionCodec implements Converter {
    /**
     * Stored as given by the constructor; no method in this class reads it.
     */
    public final int kind;

    public PreconditionCodec(int i) {
        this.kind = i;
    }

    @Override
    public Object parse(String str, AnalyticsLoggerDelegate analyticsLogger) {
        return parsePrecondition(str);
    }

    @Override
    public AssetData toRecord(Precondition precondition) {
        String serialized;
        try {
            Json lenientJson = JsonConfigs.getLenientJson();
            lenientJson.getClass();
            serialized = lenientJson.encodeToString(Precondition.Companion.serializer(), precondition);
        } catch (Throwable th) {
            StringBuilder sb = new StringBuilder();
            sb.append("Failed to convert precondition to json. Error: ");
            sb.append(th.getMessage());
            sb.append(".\nContents: ");
            sb.append(precondition);
            KlarnaLogger.logError(this, sb.toString(), null);
            serialized = null;
        }
        return new AssetData(precondition, serialized);
    }

    public Precondition parsePrecondition(String str) {
        Precondition precondition;
        if (str != null) {
            // Preset to null so the catch branch can return it as the failure result.
            precondition = null;
            try {
                Json lenientJson = JsonConfigs.INSTANCE.getLenientJson();
                lenientJson.getClass();
                precondition = lenientJson.decodeFromString(Precondition.Companion.serializer(), str);
                return precondition;
            } catch (SerializationException e) {
                StringBuilder sb = new StringBuilder();
                sb.append("Failed to convert json to precondition object. Error: ");
                sb.append(e.getMessage());
                sb.append(".\nContents: ");
                sb.append(str);
                KlarnaLogger.logError(this, sb.toString(), null);
                return precondition;
            }
        }
        return null;
    }
}
