/*
 * Copies the token fields of a response's JSON body into the holder given at construction. A
 * response with no JSON body leaves the holder as it was.
 */
package sdk.integration;

import org.json.JSONObject;

/**
 * Reads the token refresh response and writes its fields into the shared
 * token holder.
 */
public final class AccessTokenResponseHandler implements com.facebook.h.b_2 {

    public final com.facebook.c_2.d_2 tokenHolder;

    public AccessTokenResponseHandler(com.facebook.c_2.d_2 manager) {
        super();
        this.tokenHolder = manager;
    }

    @Override
    public final void b(com.facebook.l_2 response) {
        JSONObject jSONObject = response.d;
        if (jSONObject == null) {
            return;
        }
        String str = "access_token";
        // These opt getters do not throw. A missing access_token becomes "", missing expiry fields
        // become 0, and a missing graph_domain becomes null.
        String str2 = jSONObject.optString(str);
        com.facebook.c_2.d_2 holder = tokenHolder;
        holder.a = str2;
        holder.b = jSONObject.optInt("expires_at");
        holder.c = jSONObject.optInt("expires_in");
        holder.d = jSONObject.optLong("data_access_expiration_time");
        holder.e = jSONObject.optString("graph_domain", null);
    }
}
