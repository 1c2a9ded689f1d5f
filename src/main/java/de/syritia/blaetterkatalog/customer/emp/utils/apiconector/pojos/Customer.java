/*
 * Gson model of a customer with twelve string fields read from JSON keys of the same names.
 * logoName is read and has accessors, but the constructor, equals, hashCode, toString and
 * geValueByName all leave it out. geValueByName maps a key name to the matching field as a
 * non-null string.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos;

import java.util.Objects;

import com.google.common.base.MoreObjects;
import com.google.common.base.Strings;

import com.google.gson.annotations.SerializedName;

public class Customer {
    /**
     * Because logoName is not part of equals or hashCode, two customers that differ only in this
     * field are equal.
     */
    @SerializedName(value = "logoName")
    private String logoName;
    @SerializedName(value = "customerId")
    private String customerId;
    @SerializedName(value = "salutation")
    private String salutation;
    @SerializedName(value = "firstName")
    private String firstName;
    @SerializedName(value = "lastName")
    private String lastName;
    @SerializedName(value = "company")
    private String company;
    @SerializedName(value = "birthday")
    private String birthday;
    @SerializedName(value = "email")
    private String email;
    @SerializedName(value = "phone")
    private String phone;
    @SerializedName(value = "mobile")
    private String mobile;
    @SerializedName(value = "taxNumber")
    private String taxNumber;
    @SerializedName(value = "gravatarUrl")
    private String gravatarUrl;

    public Customer() {
    }

    /**
     * Sets eleven fields. logoName stays null until setLogoName is called or Gson fills it through
     * the no-argument constructor path.
     */
    public Customer(String customerId, String salutation, String firstName, String lastName, String company, String birthday, String email, String phone, String mobile, String taxNumber, String gravatarUrl) {
        this.customerId = customerId;
        this.salutation = salutation;
        this.firstName = firstName;
        this.lastName = lastName;
        this.company = company;
        this.birthday = birthday;
        this.email = email;
        this.phone = phone;
        this.mobile = mobile;
        this.taxNumber = taxNumber;
        this.gravatarUrl = gravatarUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Customer customer = (Customer) o;
        // Uses the same eleven fields as hashCode, in the same order, so equal customers get equal
        // hashes.
        return Objects.equals(customerId, customer.customerId) && Objects.equals(salutation, customer.salutation) && Objects.equals(firstName, customer.firstName) && Objects.equals(lastName, customer.lastName) && Objects.equals(company, customer.company) && Objects.equals(birthday, customer.birthday) && Objects.equals(email, customer.email) && Objects.equals(phone, customer.phone) && Objects.equals(mobile, customer.mobile) && Objects.equals(taxNumber, customer.taxNumber) && Objects.equals(gravatarUrl, customer.gravatarUrl);
    }

    /**
     * Matches the name exactly and case-sensitively against the field names. A null name makes the
     * switch on a string throw a NullPointerException. Example: on a customer with no email,
     * geValueByName("email") gives "", while geValueByName("Email") or geValueByName("logoName")
     * falls to the default.
     */
    public String geValueByName(String name) {
        switch (name) {
            case "birthday":
                // Each case returns the field's own value; an unset one gives "".
                return Strings.nullToEmpty(this.birthday);
            case "company":
                return Strings.nullToEmpty(this.company);
            case "email":
                return Strings.nullToEmpty(this.email);
            case "firstName":
                return Strings.nullToEmpty(this.firstName);
            case "lastName":
                return Strings.nullToEmpty(this.lastName);
            case "mobile":
                return Strings.nullToEmpty(this.mobile);
            case "phone":
                return Strings.nullToEmpty(this.phone);
            case "salutation":
                return Strings.nullToEmpty(this.salutation);
            case "taxNumber":
                return Strings.nullToEmpty(this.taxNumber);
            case "gravatarUrl":
                return Strings.nullToEmpty(this.gravatarUrl);
            case "customerId":
                return Strings.nullToEmpty(this.customerId);
            // Unknown names, logoName among them, return a single space rather than "". A caller
            // can therefore tell an unknown name from a known field that is unset, but only by
            // comparing against " ".
            default:
                return (" ");
        }
    }

    public String getBirthday() {
        return this.birthday;
    }

    public String getCompany() {
        return this.company;
    }

    public String getCustomerId() {
        return this.customerId;
    }

    public String getEmail() {
        return this.email;
    }

    public String getFirstName() {
        return this.firstName;
    }

    public String getGravatarUrl() {
        return this.gravatarUrl;
    }

    public String getLastName() {
        return this.lastName;
    }

    public String getLogoName() {
        return this.logoName;
    }

    public String getMobile() {
        return this.mobile;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getSalutation() {
        return this.salutation;
    }

    public String getTaxNumber() {
        return this.taxNumber;
    }

    @Override
    public int hashCode() {
        // logoName is left out here too, matching equals.
        return Objects.hash(customerId, salutation, firstName, lastName, company, birthday, email, phone, mobile, taxNumber, gravatarUrl);
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setGravatarUrl(String gravatarUrl) {
        this.gravatarUrl = gravatarUrl;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLogoName(String logoName) {
        this.logoName = logoName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSalutation(String salutation) {
        this.salutation = salutation;
    }

    public void setTaxNumber(String taxNumber) {
        this.taxNumber = taxNumber;
    }

    @Override
    public String toString() {
        // Lists the same eleven fields as equals, in constructor order; logoName does not appear
        // in the output.
        MoreObjects.ToStringHelper b = MoreObjects.toStringHelper(this);
        b.add("customerId", customerId);
        b.add("salutation", salutation);
        b.add("firstName", firstName);
        b.add("lastName", lastName);
        b.add("company", company);
        b.add("birthday", birthday);
        b.add("email", email);
        b.add("phone", phone);
        b.add("mobile", mobile);
        b.add("taxNumber", taxNumber);
        b.add("gravatarUrl", gravatarUrl);
        return b.toString();
    }

}
