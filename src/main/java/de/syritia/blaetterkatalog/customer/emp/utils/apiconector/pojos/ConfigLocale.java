/*
 * Pair of the strings contry and locale, with equals, hashCode and toString over both fields.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos;

import java.util.Objects;

import com.google.common.base.MoreObjects;

public class ConfigLocale {
    /**
     * These fields have no access modifier, so classes in this package can read and write them
     * without going through the accessors.
     */
    String contry;
    String locale;

    public ConfigLocale() {
    }

    public ConfigLocale(String contry, String locale) {
        this.contry = contry;
        this.locale = locale;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ConfigLocale that = (ConfigLocale) o;
        // Both fields are compared with Objects.equals, so nulls match nulls.
        return Objects.equals(contry, that.contry) && Objects.equals(locale, that.locale);
    }

    public String getContry() {
        return this.contry;
    }

    public String getLocale() {
        return this.locale;
    }

    @Override
    public int hashCode() {
        return Objects.hash(contry, locale);
    }

    public void setContry(String contry) {
        this.contry = contry;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    @Override
    public String toString() {
        MoreObjects.ToStringHelper b = MoreObjects.toStringHelper(this);
        b.add("contry", contry);
        b.add("locale", locale);
        return b.toString();
    }
}
