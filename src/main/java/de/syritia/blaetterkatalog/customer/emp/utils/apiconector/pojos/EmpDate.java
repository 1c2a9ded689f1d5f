/*
 * Gson model for a date that pairs a Joda DateTime with two strings, read from the keys date,
 * timezone_type and timezone. All three fields take part in equals, hashCode and toString. How the
 * JSON date value becomes a DateTime depends on the Gson instance that reads this class.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos;

import java.util.Objects;

import com.google.common.base.MoreObjects;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

public class EmpDate {
    @SerializedName(value = "date")
    private DateTime date;
    /**
     * The key and the field share the underscore name, and the value is held as a String rather
     * than a number.
     */
    @SerializedName(value = "timezone_type")
    private String timezone_type;
    @SerializedName(value = "timezone")
    private String timezone;

    public EmpDate() {

    }

    public EmpDate(DateTime date, String timezone_type, String timezone) {
        this.date = date;
        this.timezone_type = timezone_type;
        this.timezone = timezone;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        EmpDate empDate = (EmpDate) o;
        // Joda DateTime equality compares both the instant and the chronology, time zone included.
        // The same moment held in two different zones is therefore unequal.
        return Objects.equals(date, empDate.date) && Objects.equals(timezone_type, empDate.timezone_type) && Objects.equals(timezone, empDate.timezone);
    }

    public DateTime getDate() {
        return this.date;
    }

    public String getTimezone() {
        return this.timezone;
    }

    public String getTimezone_type() {
        return this.timezone_type;
    }

    @Override
    public int hashCode() {
        // The hash takes the same three fields as equals, so equal dates get equal hashes.
        return Objects.hash(date, timezone_type, timezone);
    }

    public void setDate(DateTime date) {
        this.date = date;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setTimezone_type(String timezone_type) {
        this.timezone_type = timezone_type;
    }

    @Override
    public String toString() {
        MoreObjects.ToStringHelper b = MoreObjects.toStringHelper(this);
        // The date is printed through DateTime's own toString, which gives an ISO-style text with
        // its offset.
        b.add("date", date);
        b.add("timezone_type", timezone_type);
        b.add("timezone", timezone);
        return b.toString();
    }
}
