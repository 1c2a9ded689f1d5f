/*
 * Converts Joda LocalDate to and from plain ISO dates in the yyyy-MM-dd form. One formatter serves
 * both directions, so values round-trip unchanged.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.json;

import com.google.gson.TypeAdapter;

import java.io.IOException;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

public class LocalDateTypeAdapter extends TypeAdapter<LocalDate> {
    public final DateTimeFormatter formatter;

    public LocalDateTypeAdapter() {
        this.formatter = ISODateTimeFormat.date();
    }

    @Override
    public LocalDate read(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        String date = reader.nextString();
        // Unlike DateTimeTypeAdapter, a blank or malformed string is not mapped to null:
        // parseLocalDate throws IllegalArgumentException to the caller.
        return this.formatter.parseLocalDate(date);
    }

    @Override
    public void write(JsonWriter writer, LocalDate value) throws IOException {
        // Null is written as JSON null, which read turns back into null.
        if (value == null) {
            writer.nullValue();
            return;
        }
        writer.value(this.formatter.print(value));
    }
}
