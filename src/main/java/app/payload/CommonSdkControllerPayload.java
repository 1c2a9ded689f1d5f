/*
 * Describes an SDK controller instance by its id and its integration, exposed under the key
 * commonSdkController. Equality, hashing and toString treat both fields as the value. toMap
 * reports only the integration's kind id, not the whole IntegrationInfo.
 */
package app.payload;

import app.integration2.IntegrationInfo;

import java.util.LinkedHashMap;

import kotlin.collections.MapsKt;
import kotlin.Pair;

public final class CommonSdkControllerPayload implements Payload {
    public final String instanceId;
    public final IntegrationInfo integration;

    public CommonSdkControllerPayload(String instanceId, IntegrationInfo integration) {
        this.instanceId = instanceId;
        this.integration = integration;
    }


    @Override
    public LinkedHashMap toMap() {
        // integration must be non-null or this line throws NullPointerException. A null kind makes
        // the integration entry map to null.
        IntegrationInfo.Kind kind = this.integration.kind;
        return MapsKt.linkedMapOf(new Pair("instanceId", this.instanceId), new Pair("integration", kind != null ? kind.id : null));
    }

    @Override
    public String getKey() {
        return "commonSdkController";
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof CommonSdkControllerPayload) {
                CommonSdkControllerPayload commonSdkControllerPayload = (CommonSdkControllerPayload) o;
                // Both fields are compared with equals, so a null instanceId or integration on
                // this side throws NullPointerException.
                if (this.instanceId.equals(commonSdkControllerPayload.instanceId) && this.integration.equals(commonSdkControllerPayload.integration)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals compares, with instanceId weighted by 31.
        return this.integration.hashCode() + (this.instanceId.hashCode() * 31);
    }

    @Override
    public String toString() {
        String str = this.instanceId;
        IntegrationInfo info = this.integration;
        StringBuilder sb = new StringBuilder();
        sb.append("CommonSdkControllerPayload(instanceId=");
        sb.append(str);
        sb.append(", integration=");
        sb.append(info);
        sb.append(")");
        return sb.toString();
    }
}
