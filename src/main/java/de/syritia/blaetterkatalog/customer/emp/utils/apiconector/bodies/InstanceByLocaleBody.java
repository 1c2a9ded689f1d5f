/*
 * Holds a mutable locale and language pair that Gson serializes under the keys locale and lang.
 * Equality, hashing and toString all use both fields.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies;

import java.util.Objects;

import com.google.common.base.MoreObjects;

import com.google.gson.annotations.SerializedName;

public class InstanceByLocaleBody {

    /**
     * The fields have package-private access, so code in this package can set them directly as
     * well as through the setters.
     */
    @SerializedName(value = "locale")
    String locale;
    @SerializedName(value = "lang")
    String lang;

    public InstanceByLocaleBody (String locale, String lang) {
        this.locale = locale;
        this.lang = lang;
    }

    /**
     * Leaves locale and lang null until the setters or direct field writes assign them.
     */
    public InstanceByLocaleBody () {
    }

    @Override
    public boolean equals (Object o) {
        if (this == o) return true;
        if ((o == null) || (this.getClass() != o.getClass())) return false;

        InstanceByLocaleBody that = (InstanceByLocaleBody) o;

        // Objects.equals lets a null lang match another null lang, so partly filled instances can
        // still compare equal.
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
