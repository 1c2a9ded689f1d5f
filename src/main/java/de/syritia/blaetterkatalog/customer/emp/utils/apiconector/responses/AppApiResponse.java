package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses;

/**
 * Head of an app API answer ("status", "message"); its "result" is read separately by EmpApiDeserializer.
 */
public class AppApiResponse {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
