package json.validation;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks required fields of a JSON object. Each require* method appends a message to
 * {@link #errors} when its check fails.
 */
public final class JsonFieldValidator {

    public final JSONObject json;

    /** Failure messages accumulated across every require* check, in call order. */
    public final ArrayList errors;

    public JsonFieldValidator(JSONObject json) {
        this.json = json;
        this.errors = new ArrayList();
    }

    // Records an error if the field is missing.
    public final void requireField(String str) {
        // has() is true for a key mapped to JSONObject.NULL, so an explicit null counts as
        // present.
        if (!this.json.has(str)) {
            this.errors.add("Missing field: '" + str + "'");
        }
    }

    // Records an error if the field is missing or its value is not a String.
    public final void requireStringField(String str) {
        JSONObject jSONObject = this.json;
        ArrayList arrayList = this.errors;
        Class cls = String.class;
        if (!jSONObject.has(str)) {
            arrayList.add("Missing field: '" + str + "' with type: " + cls);
            return;
        }
        try {
            Object obj = jSONObject.get(str);
            // This compares exact classes. JSONObject.NULL is not a String, so a null value is
            // reported as a type mismatch.
            if (obj.getClass() != cls) {
                arrayList.add("Type mismatch for key: '" + str + "', expected type: " + cls
                        + ", but was: " + obj.getClass());
            }
        } catch (JSONException unused) {
        }
    }
}
