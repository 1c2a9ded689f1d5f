package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos;

import java.util.Objects;

import text.ObjectPrinter;

import json.JsonField;

/**
 * Membership state with an optional end date. active is false and endDate null until set.
 */
public class BackstageClub {
    @JsonField(value = "active")
    private boolean active;
    @JsonField(value = "endDate")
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
        // A null endDate equals only another null endDate.
        return active == that.active && Objects.equals(endDate, that.endDate);
    }

    public EmpDate getEndDate() {
        return this.endDate;
    }

    @Override
    public int hashCode() {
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
        ObjectPrinter.Builder b = ObjectPrinter.of(this);
        // addBoolean takes the label first, the reverse of the add call below.
        b.addBoolean("active", this.active);
        b.add(this.endDate, "endDate");
        return b.toString();
    }
}
