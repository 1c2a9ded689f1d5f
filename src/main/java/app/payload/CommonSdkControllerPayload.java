package app.payload;

import app.integration2.Integration;

import java.util.LinkedHashMap;

import maps.MapUtils;
import tuples.KeyValuePair;

public final class CommonSdkControllerPayload implements Payload {
    public final String instanceId;
    public final Integration.Info integration;

    public CommonSdkControllerPayload(String instanceId, Integration.Info integration) {
        this.instanceId = instanceId;
        this.integration = integration;
    }


    /**
     * integration must be non-null. Only its kind's id is written, and a null kind gives a null
     * value.
     */
    @Override
    public LinkedHashMap toMap() {
        Integration.Kind kind = this.integration.kind;
        return MapUtils.linkedMapOf(new KeyValuePair("instanceId", this.instanceId), new KeyValuePair("integration", kind != null ? kind.id : null));
    }

    @Override
    public String getKey() {
        return "commonSdkController";
    }

    /**
     * Two payloads are equal when both instanceId and integration are equal. Both fields must be
     * non-null on this object.
     */
    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof CommonSdkControllerPayload) {
                CommonSdkControllerPayload commonSdkControllerPayload = (CommonSdkControllerPayload) o;
                if (this.instanceId.equals(commonSdkControllerPayload.instanceId) && this.integration.equals(commonSdkControllerPayload.integration)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * The hash is 31 * instanceId hash + integration hash, built from the same fields as equals.
     * Both must be non-null.
     */
    @Override
    public int hashCode() {
        return this.integration.hashCode() + (this.instanceId.hashCode() * 31);
    }

    @Override
    public String toString() {
        String str = this.instanceId;
        Integration.Info info = this.integration;
        StringBuilder sb = new StringBuilder();
        sb.append("CommonSdkControllerPayload(instanceId=");
        sb.append(str);
        sb.append(", integration=");
        sb.append(info);
        sb.append(")");
        return sb.toString();
    }
}
