/*
 * Holds a mutable locale and coupon code pair. When Gson serializes it, the coupon code is written
 * under the JSON key code, while locale keeps its own field name. Equality and hashing read both
 * values through the getters.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies;

import java.util.Objects;

import com.google.common.base.MoreObjects;

import com.google.gson.annotations.SerializedName;

public class CouponDetailBody {

    private String locale;
    /**
     * The annotation changes only the serialized key; Java callers still use getCouponCode and
     * setCouponCode.
     */
    @SerializedName(value = "code")
    private String couponCode;

    public CouponDetailBody (String locale, String couponCode) {

        this.locale = locale;
        this.couponCode = couponCode;

    }

    @Override
    public boolean equals (Object o) {
        if (this == o) return true;
        if ((o == null) || (this.getClass() != o.getClass())) return false;

        CouponDetailBody that = (CouponDetailBody) o;

        if (!Objects.equals(this.getLocale(), that.getLocale())) return false;
        return Objects.equals(this.getCouponCode(), that.getCouponCode());
    }


    public String getCouponCode () {
        return this.couponCode;
    }

    public String getLocale () {
        return this.locale;
    }

    /**
     * Hashes the same two values that equals compares, so equal instances give equal hash codes;
     * changing either field while the object sits in a hash-based collection changes its hash.
     */
    @Override
    public int hashCode () {
        return Objects.hash(this.getLocale(), this.getCouponCode());
    }

    public void setCouponCode (String couponCode) {
        this.couponCode = couponCode;
    }

    public void setLocale (String locale) {
        this.locale = locale;
    }

    @Override
    public String toString () {
        MoreObjects.ToStringHelper p = MoreObjects.toStringHelper(this);
        p.add("locale", this.locale);
        p.add("couponCode", this.couponCode);
        return p.toString();
    }

}
