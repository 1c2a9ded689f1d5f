/*
 * Reports an exception's name and message under the key exception, as a two-entry ordered map in
 * which null values stay as null entries.
 */
package app.payload;

import java.util.LinkedHashMap;

import kotlin.collections.MapsKt;
import kotlin.Pair;

public final class ExceptionPayload implements Payload {
    public final String name;
    public final String message;

    public ExceptionPayload(String name, String message) {
        this.name = name;
        this.message = message;
    }


    @Override
    public LinkedHashMap toMap() {
        return MapsKt.linkedMapOf(new Pair("name", this.name), new Pair("message", this.message));
    }

    @Override
    public String getKey() {
        return "exception";
    }
}
