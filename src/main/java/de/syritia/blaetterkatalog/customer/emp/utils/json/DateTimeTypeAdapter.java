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
import org.joda.time.format.DateTimePrinterInternalPrinter;
import org.joda.time.format.InternalParserDateTimeParser;
import org.joda.time.format.InternalPrinter;
import org.joda.time.format.InternalPrinterDateTimePrinter;
import org.joda.time.format.g_2;

import stream.JsonReader;
import stream.JsonToken;
import stream.JsonWriter;

/**
 * Unparseable or blank date values become null here instead of failing the document, unlike
 * DateTypeAdapter.
 */
public class DateTimeTypeAdapter extends TypeAdapter<DateTime> {
    public final DateTimeFormatter formatter;

    public DateTimeTypeAdapter() {
        // Prints with the ISO printer, parses any of the listed formats
        DateTimeFormatterBuilder builder = new DateTimeFormatterBuilder();
        InternalPrinter isoPrinter = g_2.E.iPrinter;
        // The builder needs a DateTimePrinter, so an internal printer is unwrapped or wrapped. A
        // null printer is passed through as null.
        DateTimePrinter printer = isoPrinter instanceof DateTimePrinterInternalPrinter
                ? ((DateTimePrinterInternalPrinter) isoPrinter).underlying
                : isoPrinter instanceof DateTimePrinter ? (DateTimePrinter) isoPrinter
                : isoPrinter == null ? null : new InternalPrinterDateTimePrinter(isoPrinter);
        // Input must match one of these parsers. Changing or removing one can make previously
        // accepted server values turn into null.
        builder.append(printer, new DateTimeParser[]{
                InternalParserDateTimeParser.of(DateTimeFormat.forPattern("yyyy/MM/dd HH:mm:ss.SSSSSS").iParser),
                InternalParserDateTimeParser.of(DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").iParser),
                InternalParserDateTimeParser.of(DateTimeFormat.forPattern("dd.MMM.yyyy HH:mm:ss.SSS Z").iParser),
                InternalParserDateTimeParser.of(DateTimeFormat.forPattern("dd.MMM.yyyy HH:mm:ss.SSS").iParser),
                InternalParserDateTimeParser.of(DateTimeFormat.forPattern("dd.MMM.yyyy HH:mm:ss.SSSSSS").iParser),
                InternalParserDateTimeParser.of(DateTimeFormat.forPattern("dd.MMM.yyyy HH:mm:ss").iParser),
                InternalParserDateTimeParser.of(DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss.SSS").iParser),
                InternalParserDateTimeParser.of(g_2.f0.iParser)});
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
            // Treats a null string like a blank one, so the next check handles both.
            if (value == null) {
                value = "";
            }
            if (value.trim().isEmpty()) {
                return null;
            }
            // Any IllegalArgumentException from parsing is caught below and yields null, so bad
            // input is silently dropped.
            return (DateTime) this.formatter.a(value);
        } catch (IllegalArgumentException e) {
            if (CrashReporting.loggingEnabled) {
            }
            return null;
        }
    }

    @Override
    public void write(JsonWriter writer, DateTime value) throws IOException {
        // A null DateTime is written as JSON null.
        if (value == null) {
            writer.nullValue();
            return;
        }
        writer.value(this.formatter.print(value));
    }
}
