/*
 * Pair of an image name and an image path, with equals, hashCode and toString over both fields. It
 * has no SerializedName keys, so any JSON mapping uses the field names imageName and imagePath.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos;

import java.util.Objects;

import com.google.common.base.MoreObjects;

public class ConfigImageFiles {
    private String imageName;
    private String imagePath;

    public ConfigImageFiles() {
    }

    public ConfigImageFiles(String imageName, String imagePath) {
        this.imageName = imageName;
        this.imagePath = imagePath;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ConfigImageFiles that = (ConfigImageFiles) o;
        return Objects.equals(imageName, that.imageName) && Objects.equals(imagePath, that.imagePath);
    }

    public String getImageName() {
        return this.imageName;
    }

    /**
     * This returns imagePath. Outside code reaches that field only through getValue and setValue,
     * while toString labels it imagePath.
     */
    public String getValue() {
        return this.imagePath;
    }

    @Override
    public int hashCode() {
        return Objects.hash(imageName, imagePath);
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setValue(String imagePath) {
        this.imagePath = imagePath;
    }

    @Override
    public String toString() {
        MoreObjects.ToStringHelper b = MoreObjects.toStringHelper(this);
        b.add("imageName", imageName);
        b.add("imagePath", imagePath);
        return b.toString();
    }
}
