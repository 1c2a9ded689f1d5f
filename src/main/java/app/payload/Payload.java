package app.payload;

import analytics.builder.PayloadSerializer;
import app.serialization.core.PolymorphicSource;

import java.util.LinkedHashMap;

public interface Payload {
    Factory Companion = Factory.INSTANCE;

    final class Factory {
        public static final Factory INSTANCE = new Factory();

        /**
         * Each call returns a new PayloadSerializer instance.
         */
        public final PolymorphicSource<Payload> serializer() {
            return new PayloadSerializer();
        }
    }

    /**
     * Entries come in insertion order. getKey gives a fixed name for each implementing class.
     */
    LinkedHashMap toMap();

    String getKey();
}
