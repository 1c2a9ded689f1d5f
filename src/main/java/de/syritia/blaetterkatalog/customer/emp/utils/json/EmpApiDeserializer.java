/*
 * Turns a JSON API reply into a ShopResponse and accepts two envelope shapes. Replies with a
 * status member are read as an AppApiResponse plus a result member. All other replies must carry a
 * success flag, followed by either error details or a data member. In both shapes the payload type
 * is the first type argument of the requested type, so typeOfT must be parameterized, as in
 * ShopResponse<Foo>, and Gson's context does the nested deserialization. Most error replies end up
 * as an ApiErrorResponse attached to the response rather than as thrown exceptions.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;
import java.util.Map;

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.ErrorMessage;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ApiErrorResponse;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.AppApiResponse;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;

import app.prefs.CrashReporting;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;

public class EmpApiDeserializer implements JsonDeserializer<Object> {
    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Used only by the success-flag branch; the status branch builds and returns its own
        // response.
        ShopResponse shopResponse = new ShopResponse();
        JsonObject jsonObject = json.getAsJsonObject();
        Map<String, JsonElement> jsonObjectMap = jsonObject.asMap();
        // App API responses carry a "status", shop responses a "success" flag
        if (jsonObjectMap.containsKey("status")) {
            JsonDeserializationContext gsonContext = context;
            AppApiResponse appApiResponse = gsonContext.deserialize(jsonObject, AppApiResponse.class);
            // The result member is cast to JsonObject, so it must be an object or absent; an
            // absent member yields a null result.
            Object result = gsonContext.deserialize((JsonObject) jsonObjectMap.get("result"), ((ParameterizedType) typeOfT).getActualTypeArguments()[0]);
            ShopResponse<Object> appResponse = new ShopResponse<>();
            boolean success = false;
            // Any status below 400 counts as success, for example 200 or 302; 400 and above, such
            // as 404, is a failure.
            success = appApiResponse.getStatus() < 400;
            appResponse.setSuccess(success);
            // A successful status with a null result is still reported as an error, with the
            // status as its code.
            if (!success || result == null) {
                String message = appApiResponse.getMessage();
                if (null == message) {
                    message = "ERROR:10101";
                }
                ApiErrorResponse errorResponse = new ApiErrorResponse();
                errorResponse.setSuccess(false);
                errorResponse.setCode(appApiResponse.getStatus());
                errorResponse.setMessage(message);
                appResponse.setErrorMessage(errorResponse);
            } else {
                appResponse.setData(result);
            }
            return appResponse;
        }

        // The success member must be present, because get returns null for a missing key and this
        // call then fails.
        boolean success = jsonObject.get("success").getAsBoolean();
        shopResponse.setSuccess(success);
        if (!success) {
            ApiErrorResponse errorResponse = new ApiErrorResponse();
            // code and message are both optional. When message is present, error_description is
            // not read.
            if (jsonObjectMap.containsKey("code")) {
                errorResponse.setCode(jsonObject.get("code").getAsInt());
            }
            if (jsonObjectMap.containsKey("message")) {
                JsonElement messageElement;
                messageElement = jsonObject.get("message");
                // The message may be a JSON object encoded as a string
                if (messageElement instanceof JsonPrimitive && messageElement.getAsString().startsWith("{")) {
                    StringReader stringReader = new StringReader(messageElement.getAsString());
                    try {
                        JsonReader jsonReader = new JsonReader(stringReader);
                        messageElement = JsonParser.parseReader(jsonReader);
                        // Rejects trailing text after the first value, such as two objects back to
                        // back, just as JsonParser does for a whole document.
                        if (!(messageElement instanceof JsonNull) && jsonReader.peek() != JsonToken.END_DOCUMENT) {
                            throw new JsonSyntaxException("Did not consume the entire document.");
                        }
                    } catch (MalformedJsonException | NumberFormatException e) {
                        throw new JsonSyntaxException(e);
                    } catch (IOException e) {
                        throw new JsonIOException(e);
                    }
                }
                // An object message maps field names to arrays of ErrorMessage. The full map is
                // kept, and the summary message is the first entry's first message.
                if (messageElement instanceof JsonObject) {
                    Type errorMessageListType = new ErrorMessageMapTypeToken().getType();
                    HashMap<String, ErrorMessage[]> errorMessageMap = context.deserialize(messageElement, errorMessageListType);
                    errorResponse.setMessageMap(errorMessageMap);
                    // Stays empty when the map, the first array or its first element is null or
                    // empty.
                    String error = "";
                    if (
                        null != errorMessageMap && !errorMessageMap.keySet().isEmpty()) {
                        // A HashMap does not iterate in document order, so with several keys the
                        // chosen message may come from any of them.
                        String key = errorMessageMap.keySet().iterator().next();
                        ErrorMessage[] errorMessages = errorMessageMap.get(key);
                        if (
                            null != errorMessages && errorMessages.length > 0) {
                            ErrorMessage errorMessage = errorMessages[0];
                            if (
                                null != errorMessage) {
                                error = errorMessage.getMessage();
                            }
                        }
                    }
                    errorResponse.setMessage(error);
                } else if (messageElement instanceof JsonPrimitive) {
                    errorResponse.setMessage(messageElement.getAsString());
                } else if (messageElement instanceof JsonArray) {
                    // Arrays and any other shapes leave the message unset and are only logged.
                    CrashReporting.log("Did not expect json array: " + messageElement.toString());
                } else {
                    CrashReporting.log("Received invalid json? " + messageElement.toString());
                }

            } else if (jsonObjectMap.containsKey("error_description")) {
                errorResponse.setErrorDescription(jsonObject.get("error_description").getAsString());
            }
            shopResponse.setErrorMessage(errorResponse);
        } else if (null != jsonObject.get("data")) {
            // An explicit JSON null leaves data unset without logging, unlike a missing data
            // member.
            if (!(jsonObject.get("data") instanceof JsonNull)) {
                try {
                    JsonElement data;
                    // Arrays and objects are passed on as they are; a primitive data value fails
                    // the JsonObject cast.
                    if (jsonObject.get("data") instanceof JsonArray) {
                        data = (JsonArray) jsonObjectMap.get("data");
                    } else {
                        data = (JsonObject) jsonObjectMap.get("data");
                    }
                    // The same payload type rule applies as in the status branch: the first type
                    // argument of typeOfT.
                    Type type = ((ParameterizedType) typeOfT).getActualTypeArguments()[0];
                    shopResponse.setData(context.deserialize(data, type));
                } catch (JsonParseException e) {
                    if (CrashReporting.loggingEnabled) {
                    }
                    // Rethrown, so a payload that does not fit the target type aborts the whole
                    // reply.
                    throw e;
                }
            }

        } else {
            // A successful reply without data still returns a response, with success set and no
            // data.
            CrashReporting.log("Json data object missing " + jsonObject);
        }
        return shopResponse;
    }
}
