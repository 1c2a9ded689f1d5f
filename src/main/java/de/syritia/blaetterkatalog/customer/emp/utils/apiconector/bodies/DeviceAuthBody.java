/*
 * Extends the grant type base with a client id and a client secret. The three-argument constructor
 * fills all three strings, the no-argument constructor sets them to empty strings, and setters can
 * change the id and secret afterwards. Equality and hashing cover all three strings. The androidx
 * @Keep annotation stops the Android code shrinker from removing the class.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies;

import androidx.annotation.Keep;

import java.util.Objects;

import com.google.common.base.MoreObjects;

@Keep
public class DeviceAuthBody extends AuthBody {

    private String client_id;
    private String client_secret;

    public DeviceAuthBody(String client_id, String client_secret , String grant_type) {
        super();
        this.client_id = client_id;
        this.client_secret = client_secret;
        // grant_type is the inherited protected field; it is assigned after super() so it replaces
        // the base class's empty default.
        this.grant_type = grant_type;
    }
    /**
     * Sets all three fields to empty strings, so none is null until a setter assigns null.
     */
    public DeviceAuthBody () {
        super();
        this.client_id = "";
        this.client_secret = "";
        this.grant_type = "";
    }

    @Override
    public boolean equals (Object o) {
        if (this == o) return true;
        // instanceof also accepts an instance of a subclass, which is then compared on these three
        // fields only.
        if ((o == null) || (!(o instanceof DeviceAuthBody))) return false;

        DeviceAuthBody that = (DeviceAuthBody) o;

        if (!Objects.equals(this.client_id, that.client_id)) return false;
        if (!Objects.equals(this.client_secret, that.client_secret)) return false;
        return Objects.equals(this.grant_type, that.grant_type);
    }

    public String getClient_id () {
        return this.client_id;
    }

    public String getClient_secret () {
        return this.client_secret;
    }

    @Override
    public int hashCode () {
        // Hashes the same three strings that equals compares, in the same order.
        return Objects.hash(this.client_id, this.client_secret, this.grant_type);
    }

    public void setClient_id (String client_id) {
        this.client_id = client_id;
    }

    public void setClient_secret (String client_secret) {
        this.client_secret = client_secret;
    }

    @Override
    public String toString () {
        MoreObjects.ToStringHelper p = MoreObjects.toStringHelper(this);
        p.add("client_id", this.client_id);
        p.add("client_secret", this.client_secret);
        p.add("grant_type", this.grant_type);
        return p.toString();
    }

}
