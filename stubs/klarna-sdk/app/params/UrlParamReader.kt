// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers (called members only): the "url" parameter of a message.
package app.params

object UrlParamReader {
    @JvmStatic
    fun readUrl(params: Map<String, String?>?): String? = params?.get("url")
}
