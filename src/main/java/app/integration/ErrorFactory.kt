package app.integration

import com.klarna.mobile.sdk.KlarnaMobileSDKError

/**
 * Factory for creating Klarna-specific error objects.
 *
 * @see KlarnaMobileSDKError
 */
object ErrorFactory : (String, String, Boolean, String?) -> KlarnaMobileSDKError {

    /**
     * Creates a new Klarna error instance with the specified properties.
     *
     * @param errorName The error identifier name
     * @param errorMessage Detailed error message
     * @param isFatal Whether the error should be treated as fatal
     * @param exception Optional associated exception
     * @return Fully configured KlarnaMobileSDKError instance
     */
    override fun invoke(
        errorName: String,
        errorMessage: String,
        isFatal: Boolean,
        exception: String?,
    ): KlarnaMobileSDKError = KlarnaMobileSDKError(
        errorName,
        errorMessage,
        isFatal,
        exception,
    )
}
