/*
 * Holds a mutable locale and language pair that Gson writes under the keys locale and lang.
 * Equality, hashing and toString all use both fields.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies;

import java.util.Objects;

import com.google.common.base.MoreObjects;

import com.google.gson.annotations.SerializedName;

public class GetUpdatesBody {

    /**
     * The fields have package-private access, so other classes in this package can read or write
     * them without going through the accessors.
     */
    @SerializedName(value = "locale")
    String locale;
    @SerializedName(value = "lang")
    String lang;

    public GetUpdatesBody (String locale, String lang) {
        this.locale = locale;
        this.lang = lang;
    }


    /**
     * Both fields stay null until the setters assign them, and equals treats two such empty
     * instances as equal.
     */
    public GetUpdatesBody () {
    }

    @Override
    public boolean equals (Object o) {
        if (this == o) return true;
        if ((o == null) || (this.getClass() != o.getClass())) return false;

        GetUpdatesBody that = (GetUpdatesBody) o;

        if (!Objects.equals(this.locale, that.locale)) return false;
        return Objects.equals(this.lang, that.lang);
    }

    public String getLang () {
        return this.lang;
    }

    public String getLocale () {
        return this.locale;
    }

    @Override
    public int hashCode () {
        // Uses the same two fields as equals, so equal instances hash alike.
        return Objects.hash(this.locale, this.lang);
    }

    public void setLang (String lang) {
        this.lang = lang;
    }

    public void setLocale (String locale) {
        this.locale = locale;
    }

    @Override
    public String toString () {
        MoreObjects.ToStringHelper p = MoreObjects.toStringHelper(this);
        p.add("locale", this.locale);
        p.add("lang", this.lang);
        return p.toString();
    }


}
