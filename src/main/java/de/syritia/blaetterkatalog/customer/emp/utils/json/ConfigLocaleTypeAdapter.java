/*
 * Maps a ConfigLocale to and from a JSON object with a single member. The member name goes to
 * setContry and its string value to setLocale, and write emits the same shape, so {"x":"y"}
 * round-trips.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.json;

import com.google.gson.TypeAdapter;

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.ConfigLocale;

import java.io.IOException;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public class ConfigLocaleTypeAdapter extends TypeAdapter<ConfigLocale> {
    @Override
    public ConfigLocale read(JsonReader reader) throws IOException {
        ConfigLocale configLocale = new ConfigLocale();
        // The object must hold exactly one member: none fails at nextName, and more than one fails
        // at endObject.
        reader.beginObject();
        configLocale.setContry(reader.nextName());
        configLocale.setLocale(reader.nextString());
        reader.endObject();
        return configLocale;
    }

    @Override
    public void write(JsonWriter writer, ConfigLocale configLocale) throws IOException {
        writer.beginObject();
        writer.name(configLocale.getContry());
        writer.value(configLocale.getLocale());
        writer.endObject();
    }
}
