/*
 * Converts java.util.Date to and from ISO 8601 strings for Gson. read hands parsing to Gson's
 * ISO8601Utils and reports every parse problem as JsonParseException. write builds the string by
 * hand from a UTC calendar, one field at a time through padInt.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.json;

import com.google.gson.TypeAdapter;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.google.gson.internal.bind.util.ISO8601Utils;

public class DateTypeAdapter extends TypeAdapter<Date> {
    @Override
    public Date read(JsonReader reader) throws IOException {
        try {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return null;
            }
            String value = reader.nextString();
            try {
                // Parsing starts at index 0. Both ParseException and IllegalArgumentException
                // surface as JsonParseException, so callers see a single failure type.
                return ISO8601Utils.parse(value, new ParsePosition(0));
            } catch (ParseException e) {
                throw new JsonParseException(e);
            }
        } catch (IllegalArgumentException e) {
            throw new JsonParseException(e);
        }
    }

    @Override
    public void write(JsonWriter writer, Date value) throws IOException {
        if (value == null) {
            writer.nullValue();
            return;
        }

        // A fixed UTC zone and the US locale make the output independent of the device's default
        // zone and locale.
        Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"), Locale.US);
        calendar.setTime(value);

        TimeZone tz = calendar.getTimeZone();
        // 23 characters cover yyyy-MM-ddTHH:mm:ss.SSS (4+1+2+1+2+1+2+1+2+1+2+1+3). The suffix adds
        // 1 for Z or 6 for +hh:mm.
        int capacity = 23;
        capacity += tz.getRawOffset() == 0 ? 1 : 6;

        StringBuilder formatted = new StringBuilder(capacity);
        // These are Calendar field numbers: 1 is YEAR, 5 DAY_OF_MONTH, 11 HOUR_OF_DAY, 12 MINUTE,
        // 13 SECOND and 14 MILLISECOND. MONTH (2) is zero-based, hence the +1.
        padInt(formatted, calendar.get(1), 4);
        formatted.append('-');
        padInt(formatted, calendar.get(2) + 1, 2);
        formatted.append('-');
        padInt(formatted, calendar.get(5), 2);
        formatted.append('T');
        padInt(formatted, calendar.get(11), 2);
        formatted.append(':');
        padInt(formatted, calendar.get(12), 2);
        formatted.append(':');
        padInt(formatted, calendar.get(13), 2);
        formatted.append('.');
        padInt(formatted, calendar.get(14), 3);

        // The offset is taken at the value's own instant. A zero offset is written as Z.
        int offset = tz.getOffset(calendar.getTimeInMillis());
        if (offset != 0) {
            int hours = Math.abs(offset / '\uea60' / 60);
            int minutes = Math.abs(offset / '\uea60' % 60);
            formatted.append(offset >= 0 ? '+' : '-');
            padInt(formatted, hours, 2);
            formatted.append(':');
            padInt(formatted, minutes, 2);
        } else {
            formatted.append('Z');
        }

        writer.value(formatted.toString());
    }

    /**
     * Appends value with leading zeros to length digits, as ISO8601Utils does (its own is private).
     */
    private static void padInt(StringBuilder buffer, int value, int length) {
        String strValue = Integer.toString(value);
        // Values already at least length digits long are appended unchanged: padInt(b, 7, 3) gives
        // "007", and padInt(b, 12345, 4) gives "12345".
        for (int i = length - strValue.length(); i > 0; i--) {
            buffer.append('0');
        }
        buffer.append(strValue);
    }
}
