/*
 * Turns a failed Retrofit response into an ApiErrorResponse that callers can use.
 * parseErrorResponse first reads any raw error body as UTF-8 text and maps it with the shared Gson
 * instance. If there is no error body, it takes the error from a ShopResponse body instead. A null
 * response, unparseable JSON and any exception thrown while reading each record a RestAuth key
 * with CrashReporting and fall back to the object built by unexpectedErrorResponse, so failures
 * inside the parser yield that object rather than an exception.
 */
package app.api;

import com.google.common.base.Charsets;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ApiErrorResponse;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse;
import de.syritia.blaetterkatalog.customer.emp.utils.json.GsonProvider;

import java.io.InputStreamReader;
import java.io.Reader;

import okhttp3.ResponseBody;

import app.prefs.CrashReporting;

import com.google.gson.reflect.TypeToken;

import retrofit2.Response;

public final class ApiErrorParser {
    /**
     * Gson from GsonProvider used to map error bodies; being static, one instance is shared by all
     * calls.
     */
    public static final Gson gson = GsonProvider.getGson();

    /**
     * Builds a new fallback object on each call, with success false, code 10101 and a fixed
     * message, so a caller that changes its copy affects no other caller.
     */
    public static ApiErrorResponse unexpectedErrorResponse() {
        ApiErrorResponse apiErrorResponse = new ApiErrorResponse();
        apiErrorResponse.setSuccess(false);
        apiErrorResponse.setCode(10101);
        apiErrorResponse.setMessage("Unexpected internal error occurred.");
        return apiErrorResponse;
    }

    public static ApiErrorResponse parseErrorResponse(Response<?> retrofitResponse) {
        try {
            if (retrofitResponse == null) {
                CrashReporting.setKey("RestAuth", "response was null!");
                return unexpectedErrorResponse();
            }
            // In Retrofit, body() is non-null only for a successful response, where errorBody() is
            // null, so the ShopResponse branch below handles successful HTTP responses.
            Object body = retrofitResponse.body();
            ResponseBody responseBody = retrofitResponse.errorBody();
            if (responseBody != null) {
                ApiErrorResponse apiErrorResponse = null;
                // Reads the whole error body into a string in chunks of 2048 chars, decoding it as
                // UTF-8; the text is kept so it can be logged if parsing fails.
                Reader inputStreamReader = new InputStreamReader(responseBody.byteStream(), Charsets.UTF_8);
                StringBuilder builder = new StringBuilder();
                char[] buffer = new char[2048];
                while (true) {
                    int read = inputStreamReader.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    builder.append(buffer, 0, read);
                }
                String errorText = builder.toString();
                try {
                    // A JSON syntax error leaves apiErrorResponse null, and Gson also returns null
                    // for empty text, so both cases reach the fallback below.
                    apiErrorResponse = gson.fromJson(errorText, TypeToken.get(ApiErrorResponse.class));
                } catch (JsonSyntaxException e) {
                    boolean loggingEnabled = CrashReporting.loggingEnabled;
                }
                if (apiErrorResponse != null) {
                    return apiErrorResponse;
                }
                // Logs the raw error text so the unparsed body can be inspected in crash reports.
                CrashReporting.setKey("RestAuth", "Failed to parse api error body!");
                CrashReporting.log("Rest Api response: " + errorText);
                return unexpectedErrorResponse();
            }
            if (body instanceof ShopResponse) {
                return ((ShopResponse) body).getErrorMessage();
            }
            CrashReporting.setKey("RestAuth", "Error body is null and response body is not a shop response!");
            return unexpectedErrorResponse();
        } catch (Exception e) {
            CrashReporting.setKey("RestAuth", "Failed to parse error response: " + e.getMessage());
            CrashReporting.logException(e);
            return unexpectedErrorResponse();
        }
    }
}
