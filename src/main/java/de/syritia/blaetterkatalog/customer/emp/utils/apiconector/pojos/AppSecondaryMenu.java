/*
 * Gson model with the same five JSON keys as AppMainMenu, except that icon is read as a Boolean.
 * equals, hashCode and toString all cover the five fields, so a field added later needs to go into
 * each of them.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos;

import java.util.Objects;

import com.google.common.base.MoreObjects;

import com.google.gson.annotations.SerializedName;

public class AppSecondaryMenu {
    @SerializedName(value = "name")
    private String name;

    @SerializedName(value = "type")
    private String type;

    @SerializedName(value = "target")
    private String target;

    /**
     * The boxed Boolean has three states: true, false, or null when the JSON has no icon key.
     */
    @SerializedName(value = "icon")
    private Boolean icon;

    @SerializedName(value = "trackingKey")
    private String trackingKey;

    public AppSecondaryMenu() {
    }

    public AppSecondaryMenu(String name, String type, String target, Boolean icon, String trackingKey) {
        this.name = name;
        this.type = type;
        this.target = target;
        this.icon = icon;
        this.trackingKey = trackingKey;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AppSecondaryMenu that = (AppSecondaryMenu) o;
        // Objects.equals treats a null icon as different from either true or false.
        return Objects.equals(name, that.name) && Objects.equals(type, that.type) && Objects.equals(target, that.target) && Objects.equals(icon, that.icon) && Objects.equals(trackingKey, that.trackingKey);
    }

    /**
     * This returns the boxed value, which may be null. Unboxing a null into a boolean throws a
     * NullPointerException.
     */
    public Boolean getIcon() {
        return this.icon;
    }

    public String getName() {
        return this.name;
    }

    public String getTarget() {
        return this.target;
    }

    public String getTrackingKey() {
        return this.trackingKey;
    }

    public String getType() {
        return this.type;
    }

    @Override
    public int hashCode() {
        // The hash uses the same five fields as equals, and a null icon adds a fixed contribution.
        return Objects.hash(name, type, target, icon, trackingKey);
    }

    public void setIcon(Boolean icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setTrackingKey(String trackingKey) {
        this.trackingKey = trackingKey;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        MoreObjects.ToStringHelper b = MoreObjects.toStringHelper(this);
        b.add("name", name);
        b.add("type", type);
        b.add("target", target);
        b.add("icon", icon);
        b.add("trackingKey", trackingKey);
        return b.toString();
    }

}
