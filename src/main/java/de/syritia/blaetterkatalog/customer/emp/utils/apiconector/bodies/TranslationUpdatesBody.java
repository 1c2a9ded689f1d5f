/*
 * Holds a lastVersion number as a long and a language string, which Gson writes under the keys
 * lastVersion and lang. Both are mutable through setters, and equality, hashing and toString use
 * both.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies;

import java.util.Objects;

import com.google.common.base.MoreObjects;

import com.google.gson.annotations.SerializedName;

public class TranslationUpdatesBody {

    @SerializedName(value = "lastVersion")
    private long lastVersion;
    @SerializedName(value = "lang")
    private String lang;

    public TranslationUpdatesBody (long lastVersion, String lang) {
        this.lastVersion = lastVersion;
        this.lang = lang;
    }

    /**
     * Leaves lastVersion at the primitive default 0 and lang null until the setters assign them.
     */
    public TranslationUpdatesBody () {

    }

    @Override
    public boolean equals (Object o) {
        if (this == o) return true;
        if ((o == null) || (this.getClass() != o.getClass())) return false;

        TranslationUpdatesBody that = (TranslationUpdatesBody) o;

        // lastVersion is a primitive, so it compares with !=; lang uses Objects.equals so that a
        // null lang is handled.
        if (this.lastVersion != that.lastVersion) return false;
        return Objects.equals(this.lang, that.lang);
    }

    public String getLang () {
        return this.lang;
    }

    public long getLastVersion () {
        return this.lastVersion;
    }

    @Override
    public int hashCode () {
        // Objects.hash boxes lastVersion into a Long; for example, any two instances holding 5 and
        // the same lang string produce the same hash, in line with equals.
        return Objects.hash(this.lastVersion, this.lang);
    }

    public void setLang (String lang) {
        this.lang = lang;
    }

    public void setLastVersion (long lastVersion) {
        this.lastVersion = lastVersion;
    }

    @Override
    public String toString () {
        MoreObjects.ToStringHelper p = MoreObjects.toStringHelper(this);
        p.add("lastVersion", this.lastVersion);
        p.add("lang", this.lang);
        return p.toString();
    }

}
