/*
 * Gson model that holds an active flag and an endDate stored as an EmpDate. active is a primitive,
 * so an absent key reads as false, while an absent endDate stays null.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos;

import java.util.Objects;

import com.google.common.base.MoreObjects;

import com.google.gson.annotations.SerializedName;

public class BackstageClub {
    @SerializedName(value = "active")
    private boolean active;
    @SerializedName(value = "endDate")
    private EmpDate endDate;

    public BackstageClub() {

    }

    public BackstageClub(boolean active, EmpDate endDate) {
        this.active = active;
        this.endDate = endDate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        BackstageClub that = (BackstageClub) o;
        // The flag is compared by value, and endDate through EmpDate's own equals.
        return active == that.active && Objects.equals(endDate, that.endDate);
    }

    public EmpDate getEndDate() {
        return this.endDate;
    }

    @Override
    public int hashCode() {
        // The boolean is boxed for Objects.hash; the hash covers the same two fields as equals.
        return Objects.hash(active, endDate);
    }

    public boolean isActive() {
        return this.active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setEndDate(EmpDate endDate) {
        this.endDate = endDate;
    }

    @Override
    public String toString() {
        MoreObjects.ToStringHelper b = MoreObjects.toStringHelper(this);
        b.add("active", this.active);
        b.add("endDate", this.endDate);
        return b.toString();
    }
}
