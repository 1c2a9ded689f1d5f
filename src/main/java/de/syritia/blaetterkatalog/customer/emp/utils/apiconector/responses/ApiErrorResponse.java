package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses;

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.ErrorMessage;

import java.util.HashMap;
import java.util.Locale;

/**
 * Error answer of the shop API: the error code, its message and, for field errors, the messages per field.
 */
public class ApiErrorResponse {
    private boolean success;
    private int code;
    private String message;
    private HashMap<String, ErrorMessage[]> messageMap;
    private String errorDescription;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public HashMap<String, ErrorMessage[]> getMessageMap() {
        return messageMap;
    }

    public void setMessageMap(HashMap<String, ErrorMessage[]> messageMap) {
        this.messageMap = messageMap;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    /**
     * Codes 2xxxx are the errors of the Auth module (ERROR_20101...ERROR_20202): the token or login was refused.
     */
    public boolean isAuthError() {
        return code / 10000 == 2;
    }

    /**
     * True when the request was refused for a missing reCAPTCHA token: a field error on "recaptcha" or a
     * message naming it.
     */
    public boolean isRecaptchaMissing() {
        if (messageMap != null) {
            for (String field : messageMap.keySet()) {
                if (field.toLowerCase(Locale.ROOT).endsWith("recaptcha")) {
                    return true;
                }
            }
        }
        return message != null && message.toLowerCase(Locale.ROOT).contains("recaptcha");
    }

    @Override
    public String toString() {
        return "ApiErrorResponse{code=" + code + ", message=" + message + "}";
    }
}
