package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the user's persona list (UserAttributes): an id and its name.
 */
public class IdNamePair {
    @SerializedName(value = "id")
    private String id;
    @SerializedName(value = "name")
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
