/*
 * Describes an outgoing HTTP request under the key httpRequest, with every field held as a string.
 */
package app.payload;

import java.util.LinkedHashMap;

public final class HttpRequestPayload implements Payload {
    public final String url;
    public final String method;
    public final String followRedirects;
    public final String headers;
    public final String timeout;

    public HttpRequestPayload(String url, String method, String followRedirects, String headers, String timeout) {
        this.url = url;
        this.method = method;
        this.followRedirects = followRedirects;
        this.headers = headers;
        this.timeout = timeout;
    }


    @Override
    public LinkedHashMap toMap() {
        // Null fields are left out rather than stored as null. With only url and method set, the
        // map has exactly those two keys. Present keys always follow the order url, method,
        // followRedirects, headers, timeout.
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        String str = this.url;
        if (str != null) {
            linkedHashMap.put("url", str);
        }
        String str2 = this.method;
        if (str2 != null) {
            linkedHashMap.put("method", str2);
        }
        String str3 = this.followRedirects;
        if (str3 != null) {
            linkedHashMap.put("followRedirects", str3);
        }
        String str4 = this.headers;
        if (str4 != null) {
            linkedHashMap.put("headers", str4);
        }
        String str5 = this.timeout;
        if (str5 != null) {
            linkedHashMap.put("timeout", str5);
        }
        return linkedHashMap;
    }

    @Override
    public String getKey() {
        return "httpRequest";
    }
}
