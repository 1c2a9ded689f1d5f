/*
 * Holds a locale string and an app version string, both fixed in the constructor, and gives the
 * pair value equality, a matching hash code and a readable toString built from the two fields.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies;

import java.util.Objects;

import com.google.common.base.MoreObjects;

public class AppUpdateInformationBody {

   /**
    * Both fields are final and there are no setters, so an instance never changes after
    * construction and its hash code stays stable inside hash-based collections.
    */
   private final String locale;
    private final String app_version;

    public AppUpdateInformationBody (String locale, String app_version) {
        this.locale = locale;
        this.app_version = app_version;
    }

    @Override
    public boolean equals (Object o) {
        if (this == o) return true;
        if ((o == null) || (this.getClass() != o.getClass())) return false;

        AppUpdateInformationBody that = (AppUpdateInformationBody) o;

        // Objects.equals treats two null values as equal, so bodies built with null arguments
        // still compare equal to each other.
        if (!Objects.equals(this.locale, that.locale)) return false;
        return Objects.equals(this.app_version, that.app_version);
    }

    @Override
    public int hashCode () {
        return Objects.hash(this.locale, this.app_version);
    }

    @Override
    public String toString () {
        MoreObjects.ToStringHelper p = MoreObjects.toStringHelper(this);
        p.add("locale", this.locale);
        p.add("app_version", this.app_version);
        return p.toString();
    }
}
