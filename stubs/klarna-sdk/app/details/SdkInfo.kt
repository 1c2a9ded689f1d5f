// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers (called members only): the kind of view the SDK's browser info describes.
package app.details

class SdkInfo(val type: String?)
