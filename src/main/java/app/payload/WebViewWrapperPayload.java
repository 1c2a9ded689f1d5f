/*
 * Identifies a web view wrapper by its instance id, exposed as a single-entry map under the key
 * webViewWrapper; a null id stays a null value.
 */
package app.payload;

import java.util.LinkedHashMap;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class WebViewWrapperPayload implements Payload {
    public final String instanceId;

    public WebViewWrapperPayload(String instanceId) {
        this.instanceId = instanceId;
    }

    @Override
    public LinkedHashMap toMap() {
        return MapsKt.linkedMapOf(new Pair("instanceId", this.instanceId));
    }

    @Override
    public String getKey() {
        return "webViewWrapper";
    }
}
