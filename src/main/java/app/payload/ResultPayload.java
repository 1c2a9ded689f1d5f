/*
 * Reports whether an operation succeeded under the key result, with equality and hashing based
 * only on the success flag.
 */
package app.payload;

import java.util.LinkedHashMap;

import kotlin.collections.MapsKt;
import kotlin.Pair;

public final class ResultPayload implements Payload {
    public final boolean success;

    public ResultPayload(boolean success) {
        this.success = success;
    }

    @Override
    public LinkedHashMap toMap() {
        // Renders the flag as text: true gives {result=success} and false gives {result=failure}.
        return MapsKt.linkedMapOf(new Pair("result", this.success ? "success" : "failure"));
    }

    @Override
    public String getKey() {
        return "result";
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ResultPayload)) {
            return false;
        }
        ResultPayload resultPayload = (ResultPayload) other;
        return this.success == resultPayload.success;
    }

    @Override
    public int hashCode() {
        // Payloads that are equal share the same flag, so this hash agrees with equals.
        return Boolean.hashCode(this.success);
    }

    @Override
    public String toString() {
        // Shows the raw boolean, for example ResultPayload(success=true), not the success/failure
        // wording that toMap uses.
        boolean success = this.success;
        StringBuilder sb = new StringBuilder();
        sb.append("ResultPayload(success=");
        sb.append(success);
        sb.append(")");
        return sb.toString();
    }
}
