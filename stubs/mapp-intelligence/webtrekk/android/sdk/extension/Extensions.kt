// Stand-in for the Mapp Intelligence tracking SDK (not served): the map and text helpers the app
// calls.
package webtrekk.android.sdk.extension

import java.net.URLEncoder

/** Puts the value under the key unless it is null. */
fun MutableMap<String, String>.addNotNull(key: String, value: String?) {
    if (value != null) put(key, value)
}

fun String.encodeToUTF8(): String = URLEncoder.encode(this, "UTF-8")
