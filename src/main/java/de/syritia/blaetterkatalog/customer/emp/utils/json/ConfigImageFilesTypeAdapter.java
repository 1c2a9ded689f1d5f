/*
 * Maps a ConfigImageFiles to and from a JSON object with a single member. The member name is the
 * image name and its string value is the value. read and write produce the same shape, so
 * {"a":"b.png"} round-trips unchanged.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.json;

import com.google.gson.TypeAdapter;

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.ConfigImageFiles;

import java.io.IOException;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public class ConfigImageFilesTypeAdapter extends TypeAdapter<ConfigImageFiles> {
    @Override
    public ConfigImageFiles read(JsonReader reader) throws IOException {
        ConfigImageFiles configImageFiles = new ConfigImageFiles();
        // Exactly one member is expected: an empty object fails at nextName, and a second member
        // makes endObject throw.
        reader.beginObject();
        configImageFiles.setImageName(reader.nextName());
        configImageFiles.setValue(reader.nextString());
        reader.endObject();
        return configImageFiles;
    }

    @Override
    public void write(JsonWriter writer, ConfigImageFiles configImageFiles) throws IOException {
        writer.beginObject();
        writer.name(configImageFiles.getImageName());
        writer.value(configImageFiles.getValue());
        writer.endObject();
    }
}
