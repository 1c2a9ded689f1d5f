package app.config.endpoint

import com.klarna.mobile.sdk.activity.ErrorMessages
import logging.KlarnaLogger as Logger
import java.net.URL

object ReflectionUtils {
    @JvmStatic
    fun toUrl(endPointUrl: EndPointUrl): URL? {
        return try {
            val path = endPointUrl.path
            // A leading "/" is added unless the path is null, empty, or starts with "/"; a
            // null path gives an empty file part.
            val pathWith =
                if (path.isNullOrEmpty() || path[0] == "/".first()) "" else "/"
            URL(endPointUrl.scheme, endPointUrl.host, "$pathWith${path ?: ""}")
        } catch (e: Throwable) {
            Logger.logError(
                endPointUrl,
                ErrorMessages.build(
                    e,
                    StringBuilder("Failed to create url from endpoint object, exception: ")
                ),
                null
            )
            null
        }
    }
}
