/*
 * Holds a Last-Modified header value, serialized under that header name, and parses it as an HTTP
 * date.
 */
package app.telvono.base

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Serializable
@SerialName("com.klarna.mobile.sdk.core.io.assets.base.Precondition")
data class Precondition(

  @SerialName("Last-Modified")
  @JvmField val lastModified: String,
) {

  fun parseLastModified(): Date? {
    return try {
      // Locale.ENGLISH lets day and month names parse on any device locale, and any parse failure
      // returns null.
      SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH).parse(lastModified)
    } catch (ignored: Throwable) {
      null
    }
  }
}
