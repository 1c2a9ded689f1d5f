/*
 * Gathers the values of a registration form for Gson, which writes each field under the key named
 * in its annotation. The fields are salutation, first and last name, birthday, email, password and
 * password repeat, a mail advertising flag, terms acceptance and terms version, a recaptcha string
 * and a device id. The full constructor sets the form fields. The mail flag, recaptcha and
 * deviceId come only from setters. The os value is fixed to android by both constructors and has
 * no setter.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies;

import java.util.Objects;

import com.google.common.base.MoreObjects;

import com.google.gson.annotations.SerializedName;

public class RegistrationBody {

    /**
     * salutation is a plain int, and this class stores whatever number it is given without
     * checking it.
     */
    @SerializedName(value = "salutation")
    private int salutation;
    @SerializedName(value = "firstName")
    private String firstName;
    @SerializedName(value = "lastName")
    private String lastName;
    /**
     * The Java name differs from the JSON key: Gson writes didContradictMailAdvertising, while
     * Java code uses isContradictMailAds and setContradictMailAds.
     */
    @SerializedName(value = "didContradictMailAdvertising")
    private boolean contradictMailAds;
    /**
     * birthday is a long; the no-argument constructor sets it to -1 so an unset birthday is
     * distinct from the default 0 until setBirthday replaces it.
     */
    @SerializedName(value = "birthday")
    private long birthday;
    @SerializedName(value = "email")
    private String email;
    @SerializedName(value = "password")
    private String password;
    @SerializedName(value = "passwordRepeat")
    private String passwordRepeat;
    @SerializedName(value = "termsAccepted")
    private boolean termsAccepted;
    @SerializedName(value = "termsVersion")
    private int termsVersion;
    @SerializedName(value = "recaptcha")
    private String recaptcha;
    /**
     * Final and assigned in both constructors, so it always holds android and is always serialized
     * under the key os.
     */
    @SerializedName(value = "os")
    private final String os;
    @SerializedName(value = "device_id")
    private String deviceId;

    /**
     * Takes no mail flag, recaptcha or device id, so after this constructor those stay false, null
     * and null until their setters run.
     */
    public RegistrationBody (int salutation, String firstName, String lastName, long birthday, String email, String password, String passwordRepeat, boolean termsAccepted, int termsVersion) {
        super();
        this.os = "android";
        this.salutation = salutation;
        this.firstName = firstName;
        this.lastName = lastName;
        this.birthday = birthday;
        this.email = email;
        this.password = password;
        this.passwordRepeat = passwordRepeat;
        this.termsAccepted = termsAccepted;
        this.termsVersion = termsVersion;
    }

    /**
     * For example, new RegistrationBody() yields birthday -1, salutation 0, termsVersion 0,
     * termsAccepted false, contradictMailAds false, os android and every other string null.
     */
    public RegistrationBody () {
        this.birthday = -1;
        this.os = "android";
    }


    @Override
    public boolean equals (Object o) {
        if (this == o) return true;
        if ((o == null) || (this.getClass() != o.getClass())) return false;

        RegistrationBody that = (RegistrationBody) o;

        // The int salutation compares with != directly, because there is no null case to handle.
        if (salutation != that.salutation) return false;
        if (!Objects.equals(this.firstName, that.firstName)) return false;
        if (!Objects.equals(this.lastName, that.lastName)) return false;
        // Boxing with valueOf and calling equals against the autoboxed other value gives the same
        // result as comparing the two primitives with ==; the termsAccepted and termsVersion
        // checks below work the same way.
        if (!Long.valueOf(birthday)
                 .equals(that.birthday)) return false;
        if (!Objects.equals(this.email, that.email)) return false;
        if (!Objects.equals(this.password, that.password)) return false;
        if (!Objects.equals(this.passwordRepeat, that.passwordRepeat)) return false;
        if (!Boolean.valueOf(termsAccepted)
                 .equals(that.termsAccepted)) return false;
        if (!Integer.valueOf(termsVersion)
                 .equals(that.termsVersion)) return false;
        // deviceId and recaptcha are strings that may be null, so they use Objects.equals.
        if (!Objects.equals(this.deviceId, that.deviceId)) return false;
        return Objects.equals(this.recaptcha, that.recaptcha);
    }

    /**
     * Returns -1 for an instance built by the no-argument constructor whose birthday was never
     * set.
     */
    public long getBirthday () {
        return this.birthday;
    }

    public String getDeviceId () {
        return this.deviceId;
    }

    public String getEmail () {
        return this.email;
    }

    public String getFirstName () {
        return this.firstName;
    }

    public String getLastName () {
        return this.lastName;
    }

    public String getOs () {
        return this.os;
    }

    public String getPassword () {
        return this.password;
    }

    public String getPasswordRepeat () {
        return this.passwordRepeat;
    }

    public String getRecaptcha () {
        return this.recaptcha;
    }

    public int getSalutation () {
        return this.salutation;
    }

    public boolean getTermsAccepted () {
        return this.termsAccepted;
    }

    public int getTermsVersion () {
        return this.termsVersion;
    }

    @Override
    public int hashCode () {
        // Objects.hash autoboxes the primitive fields, then combines the eleven values in the
        // order listed, including the constant os.
        return Objects.hash(this.salutation, this.firstName, this.lastName, this.birthday, this.email, this.password, this.passwordRepeat, this.termsAccepted, this.termsVersion, this.recaptcha, this.os);
    }

    public boolean isContradictMailAds () {
        return this.contradictMailAds;
    }

    public void setBirthday (long birthday) {
        this.birthday = birthday;
    }

    public void setContradictMailAds (boolean contradictMailAds) {
        this.contradictMailAds = contradictMailAds;
    }

    public void setDeviceId (String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEmail (String email) {
        this.email = email;
    }

    public void setFirstName (String firstName) {
        this.firstName = firstName;
    }

    public void setLastName (String lastName) {
        this.lastName = lastName;
    }

    public void setPassword (String password) {
        this.password = password;
    }

    public void setPasswordRepeat (String passwordRepeat) {
        this.passwordRepeat = passwordRepeat;
    }

    public void setRecaptcha (String recaptcha) {
        this.recaptcha = recaptcha;
    }

    public void setSalutation (int salutation) {
        this.salutation = salutation;
    }

    public void setTermsAccepted (boolean termsAccepted) {
        this.termsAccepted = termsAccepted;
    }

    public void setTermsVersion (int termsVersion) {
        this.termsVersion = termsVersion;
    }

    @Override
    public String toString () {
        // The output lists eleven fields; contradictMailAds and deviceId do not appear in it.
        MoreObjects.ToStringHelper p = MoreObjects.toStringHelper(this);
        p.add("salutation", this.salutation);
        p.add("firstName", this.firstName);
        p.add("lastName", this.lastName);
        p.add("birthday", this.birthday);
        p.add("email", this.email);
        p.add("password", this.password);
        p.add("passwordRepeat", this.passwordRepeat);
        p.add("termsAccepted", this.termsAccepted);
        p.add("termsVersion", this.termsVersion);
        p.add("recaptcha", this.recaptcha);
        p.add("os", this.os);
        return p.toString();
    }


}
