/*
 * Extends the grant type base with a RemoteAccount reference that is set through its setter.
 * Equality first needs the same class and an equal grant type through the base check, then
 * compares the two accounts with the account type's own equals. Hashing combines the base hash
 * with the account.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies;

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.RemoteAccount;

import java.util.Objects;

import com.google.common.base.MoreObjects;

public class RemoteUserAuthBody extends AuthBody {

    /**
     * Protected and null until setRemoteAccount runs; Objects.equals and Objects.hash accept the
     * null.
     */
    protected RemoteAccount remoteAccount;

    @Override
    public boolean equals (Object o) {
        if (this == o) return true;
        if ((o == null) || (this.getClass() != o.getClass())) return false;
        // The base equals compares grant_type, so this method only has to check the account
        // afterwards.
        if (!super.equals(o)) return false;

        RemoteUserAuthBody that = (RemoteUserAuthBody) o;

        return Objects.equals(this.getRemoteAccount(), that.getRemoteAccount());
    }

    public RemoteAccount getRemoteAccount () {
        return this.remoteAccount;
    }

    @Override
    public int hashCode () {
        // Combines the base hash of grant_type with the account's hash, matching the two parts
        // that equals checks.
        return Objects.hash(super.hashCode(), this.getRemoteAccount());
    }

    public void setRemoteAccount (RemoteAccount remoteAccount) {
        this.remoteAccount = remoteAccount;
    }

    @Override
    public String toString () {
        MoreObjects.ToStringHelper p = MoreObjects.toStringHelper(this);
        p.add("remoteAccount", this.remoteAccount);
        p.add("grant_type", this.grant_type);
        return p.toString();
    }

}
