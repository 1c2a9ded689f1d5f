/*
 * Describes an HTTP response by its status, headers and message, all held as strings, under the
 * key httpResponse.
 */
package app.payload;

import java.util.LinkedHashMap;

public final class HttpResponsePayload implements Payload {
    public final String status;
    public final String headers;
    public final String message;

    public HttpResponsePayload(String status, String headers, String message) {
        this.status = status;
        this.headers = headers;
        this.message = message;
    }


    @Override
    public LinkedHashMap toMap() {
        // Only non-null fields become entries, in the order status, headers, message, so a
        // response with every field null yields an empty map.
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        String str = this.status;
        if (str != null) {
            linkedHashMap.put("status", str);
        }
        String str2 = this.headers;
        if (str2 != null) {
            linkedHashMap.put("headers", str2);
        }
        String str3 = this.message;
        if (str3 != null) {
            linkedHashMap.put("message", str3);
        }
        return linkedHashMap;
    }

    @Override
    public String getKey() {
        return "httpResponse";
    }
}
