/*
 * Holds eight strings that describe a piece of feedback and the device it came from. The
 * eight-argument constructor fills them all, the empty constructor leaves them null, and setters
 * change them one at a time. The class defines no equals, hashCode or toString, so instances
 * compare by identity and print in Object's default form. No SerializedName annotations are
 * present, so Gson would use the field names as JSON keys.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies;

public class SendFeedbackBody {


    /**
     * Every field is a String, including the rating and the version values, so nothing checks
     * their format or range when they are stored.
     */
    private String email;
    private String emojiRating;
    private String feedback;
    private String deviceVersion;
    private String appVersion;
    private String deviceLanguage;
    private String selectedShop;
    private String deviceType;


    /**
     * Arguments are assigned in the same order the fields are declared; because every parameter is
     * a String, two swapped arguments still compile and land in the wrong fields.
     */
    public SendFeedbackBody (String email, String emojiRating, String feedback, String deviceVersion, String appVersion, String deviceLanguage, String selectedShop, String deviceType) {

        this.email = email;
        this.emojiRating = emojiRating;
        this.feedback = feedback;
        this.deviceVersion = deviceVersion;
        this.appVersion = appVersion;
        this.deviceLanguage = deviceLanguage;
        this.selectedShop = selectedShop;
        this.deviceType = deviceType;

    }

    /**
     * Leaves every field null until its setter is called.
     */
    public SendFeedbackBody () {
    }

    public String getAppVersion () {
        return this.appVersion;
    }

    public String getDeviceLanguage () {
        return this.deviceLanguage;
    }

    public String getDeviceType () {
        return this.deviceType;
    }

    public String getDeviceVersion () {
        return this.deviceVersion;
    }

    public String getEmail () {
        return this.email;
    }

    public String getEmojiRating () {
        return this.emojiRating;
    }

    public String getFeedback () {
        return this.feedback;
    }

    public String getSelectedShop () {
        return this.selectedShop;
    }

    public void setAppVersion (String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDeviceLanguage (String deviceLanguage) {
        this.deviceLanguage = deviceLanguage;
    }

    public void setDeviceType (String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceVersion (String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public void setEmail (String email) {
        this.email = email;
    }

    public void setEmojiRating (String emojiRating) {
        this.emojiRating = emojiRating;
    }

    public void setFeedback (String feedback) {
        this.feedback = feedback;
    }

    public void setSelectedShop (String selectedShop) {
        this.selectedShop = selectedShop;
    }
}
