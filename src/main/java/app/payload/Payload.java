package app.payload;

import analytics.builder.PayloadSerializer;
import kotlinx.serialization.KSerializer;

import java.util.LinkedHashMap;

public interface Payload {
    Factory Companion = Factory.INSTANCE;

    final class Factory {
        public static final Factory INSTANCE = new Factory();

        /**
         * Each call returns a new PayloadSerializer instance.
         */
        public final KSerializer<Payload> serializer() {
            return new PayloadSerializer();
        }
    }

    /**
     * Entries come in insertion order. getKey gives a fixed name for each implementing class.
     */
    LinkedHashMap toMap();

    // The payload's key; its classes name it getKey, getType or getName, each overriding one.
    default String getKey() {
        return getType();
    }

    default String getType() {
        return getName();
    }

    default String getName() {
        return getKey();
    }
}
