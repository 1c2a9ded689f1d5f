/*
 * Gson holder that pairs a BackstageClub with a persona list of IdNamePair entries, under the keys
 * backstageClub and persona. Setters and getters pass references straight through, so changes made
 * to the list returned by getPersona also show in this object's equality and hash.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder;

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.BackstageClub;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.IdNamePair;

import java.util.List;
import java.util.Objects;

import com.google.common.base.MoreObjects;

import com.google.gson.annotations.SerializedName;

public class UserAttributes {
    @SerializedName(value = "backstageClub")
    private BackstageClub backstageClub;
    @SerializedName(value = "persona")
    private List<IdNamePair> persona;

    public UserAttributes() {

    }

    public UserAttributes(BackstageClub backstageClub, List<IdNamePair> persona) {
        this.backstageClub = backstageClub;
        this.persona = persona;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        UserAttributes that = (UserAttributes) o;
        // List equality compares elements in order, so the same personas in a different order make
        // two holders unequal.
        return Objects.equals(backstageClub, that.backstageClub) && Objects.equals(persona, that.persona);
    }

    public BackstageClub getBackstageClub() {
        return this.backstageClub;
    }

    public List<IdNamePair> getPersona() {
        return this.persona;
    }

    @Override
    public int hashCode() {
        // The hash uses the same two fields as equals, so equal holders get equal hashes. Changing
        // the list after the holder is placed in a hash set changes this value.
        return Objects.hash(backstageClub, persona);
    }

    public void setBackstageClub(BackstageClub backstageClub) {
        this.backstageClub = backstageClub;
    }

    public void setPersona(List<IdNamePair> persona) {
        this.persona = persona;
    }

    @Override
    public String toString() {
        MoreObjects.ToStringHelper b = MoreObjects.toStringHelper(this);
        b.add("backstageClub", backstageClub);
        b.add("persona", persona);
        return b.toString();
    }
}
