/*
 * Provides an abstract base that holds a mutable grant type string; subclasses write the protected
 * field directly, and equals, hashCode and toString here look only at that field.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies;

import java.util.Objects;

import com.google.common.base.MoreObjects;

public abstract class AuthBody {

   /**
    * Starts as an empty string rather than null, so a subclass that never assigns it still
    * compares and hashes on a non-null value.
    */
   protected String grant_type = "";

    @Override
    public boolean equals (Object o) {
        if (this == o) return true;
        // Comparing getClass values means a match needs both objects to be the exact same concrete
        // subclass.
        if ((o == null) || (this.getClass() != o.getClass())) return false;

        AuthBody authBody = (AuthBody) o;

        return Objects.equals(this.grant_type, authBody.grant_type);
    }

    public String getGrant_type () {
        return this.grant_type;
    }
    @Override
    public int hashCode () {
        return Objects.hash(this.grant_type);
    }

    public void setGrant_type (String grant_type) {
        this.grant_type = grant_type;
    }

    @Override
    public String toString () {
        MoreObjects.ToStringHelper p = MoreObjects.toStringHelper(this);
        p.add("grant_type", this.grant_type);
        return p.toString();
    }
}
