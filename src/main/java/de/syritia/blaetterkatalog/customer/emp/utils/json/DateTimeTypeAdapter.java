/*
 * Converts Joda DateTime values for Gson. The constructor builds one formatter that writes the ISO
 * date-time form and reads several other patterns, and both read and write use it. Reading is
 * lenient: JSON null, blank strings and strings that no parser accepts all become null instead of
 * failing.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.json;

import com.google.gson.TypeAdapter;

import java.io.IOException;

import app.prefs.CrashReporting;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.DateTimeFormatterBuilder;
import org.joda.time.format.DateTimeParser;
import org.joda.time.format.DateTimePrinter;
import org.joda.time.format.ISODateTimeFormat;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

public class DateTimeTypeAdapter extends TypeAdapter<DateTime> {
    /**
     * Shared by read and write. Joda formatters are immutable, so one instance serves every call.
     */
    public final DateTimeFormatter formatter;

    public DateTimeTypeAdapter() {
        // Prints with the ISO printer, parses any of the listed formats
        DateTimeFormatterBuilder builder = new DateTimeFormatterBuilder();
        DateTimePrinter printer = ISODateTimeFormat.dateTime().getPrinter();
        // A string that matches none of these parsers makes parseDateTime throw
        // IllegalArgumentException, which read turns into null.
        builder.append(printer, new DateTimeParser[]{
                DateTimeFormat.forPattern("yyyy/MM/dd HH:mm:ss.SSSSSS").getParser(),
                DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").getParser(),
                DateTimeFormat.forPattern("dd.MMM.yyyy HH:mm:ss.SSS Z").getParser(),
                DateTimeFormat.forPattern("dd.MMM.yyyy HH:mm:ss.SSS").getParser(),
                DateTimeFormat.forPattern("dd.MMM.yyyy HH:mm:ss.SSSSSS").getParser(),
                DateTimeFormat.forPattern("dd.MMM.yyyy HH:mm:ss").getParser(),
                DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss.SSS").getParser(),
                ISODateTimeFormat.dateOptionalTimeParser().getParser()});
        DateTimeFormatter dateTimeFormatter = builder.toFormatter();

        this.formatter = dateTimeFormatter;
    }

    @Override
    public DateTime read(JsonReader reader) throws IOException {
        try {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return null;
            }
            String value = reader.nextString();
            if (value == null) {
                value = "";
            }
            // A blank value such as "  " is treated like JSON null rather than passed to the
            // parser, which would reject it.
            if (value.trim().isEmpty()) {
                return null;
            }
            return this.formatter.parseDateTime(value);
        } catch (IllegalArgumentException e) {
            if (CrashReporting.loggingEnabled) {
            }
            return null;
        }
    }

    @Override
    public void write(JsonWriter writer, DateTime value) throws IOException {
        if (value == null) {
            writer.nullValue();
            return;
        }
        // Always writes the ISO printer's form, whatever pattern the value was originally read
        // from.
        writer.value(this.formatter.print(value));
    }
}
