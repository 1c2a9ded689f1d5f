package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses;

/**
 * Envelope of every shop API answer: the success flag, the payload on success and the error otherwise.
 */
public class ShopResponse<T> {
    private boolean success;
    private T data;
    private ApiErrorResponse errorMessage;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public ApiErrorResponse getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(ApiErrorResponse errorMessage) {
        this.errorMessage = errorMessage;
    }
}
