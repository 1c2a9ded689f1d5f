/*
 * Captures HashMap<String, ErrorMessage[]> as a runtime Type, so EmpApiDeserializer can read
 * structured error messages into that map.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.json;

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.ErrorMessage;

import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

class ErrorMessageMapTypeToken extends TypeToken<HashMap<String, ErrorMessage[]>> {
    public ErrorMessageMapTypeToken() {}
}
