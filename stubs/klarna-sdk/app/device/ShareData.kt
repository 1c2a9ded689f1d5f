// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers (called members only): the content of a data URI the page shares. The share payload
// names it FileData (its text `content`), the share delegate ShareData (`data`); one class.
package app.device

data class ShareData(val mimeType: String, val data: String, val base64: Boolean) {
    val content: String get() = data
}
