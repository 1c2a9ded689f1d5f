/*
 * Flattens integration settings into an ordered string map under the key integration. Theme and
 * logging level become their toString text, and absent values become null entries.
 */
package app.payload;

import app.integration2.IntegrationInfo;

import com.klarna.mobile.sdk.api.KlarnaLoggingLevel;
import com.klarna.mobile.sdk.api.KlarnaTheme;

import java.util.LinkedHashMap;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class ConfigPayload implements Payload {
    public final IntegrationInfo config;
    public final String returnUrl;
    public final KlarnaTheme theme;
    public final KlarnaLoggingLevel loggingLevel;
    public final String sessionId;
    public final String componentId;

    public ConfigPayload(IntegrationInfo config, String returnUrl, KlarnaTheme theme, KlarnaLoggingLevel loggingLevel, String sessionId, String componentId) {
        this.config = config;
        this.returnUrl = returnUrl;
        this.theme = theme;
        this.loggingLevel = loggingLevel;
        this.sessionId = sessionId;
        this.componentId = componentId;
    }


    @Override
    public LinkedHashMap toMap() {
        // config must be non-null; a null kind maps the integration entry to null.
        IntegrationInfo.Kind kind = config.kind;
        String str = kind != null ? kind.id : null;
        // Six fixed entries come first. region and environment are always present in the map and
        // always mapped to null.
        Pair[] keyValuePairArr = new Pair[6];
        keyValuePairArr[0] = new Pair("integration", str);
        keyValuePairArr[1] = new Pair("returnUrl", this.returnUrl);
        keyValuePairArr[2] = new Pair("region", null);
        keyValuePairArr[3] = new Pair("environment", null);
        KlarnaTheme theme = this.theme;
        keyValuePairArr[4] = new Pair("theme", theme != null ? theme.toString() : null);
        KlarnaLoggingLevel loggingLevel = this.loggingLevel;
        keyValuePairArr[5] = new Pair("loggingLevel", loggingLevel != null ? loggingLevel.toString() : null);
        // sessionId and componentId are appended after the fixed entries, giving eight keys in
        // insertion order that end with these two.
        LinkedHashMap mapOf = MapsKt.linkedMapOf(keyValuePairArr);
        String str2 = this.sessionId;
        String str3 = this.componentId;
        mapOf.put("sessionId", str2);
        mapOf.put("componentId", str3);
        return mapOf;
    }

    @Override
    public String getKey() {
        return "integration";
    }
}
