// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers (called members only): the URL of an event.
package payloads

import app.payload.Payload

class UrlPayload(val url: String?) : Payload {
    override fun toMap(): LinkedHashMap<String, String?> = linkedMapOf("url" to url)

    override fun getKey(): String = "url"
}
