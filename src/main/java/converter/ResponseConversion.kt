package converter

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import retrofit2.HttpException
import retrofit2.Response

/**
 * Unwraps a shop API answer: the ShopResponse body of a 2xx response; any other status throws an
 * HttpException that carries the response, so its error body can be parsed (ApiErrorParser).
 */
fun Response<*>.convert(): ShopResponse<*> {
    if (!isSuccessful) {
        throw HttpException(this)
    }
    return body() as ShopResponse<*>
}
