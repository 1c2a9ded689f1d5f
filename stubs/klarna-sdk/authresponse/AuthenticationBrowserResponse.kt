// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers (called members only): how an authentication in the browser ended, redirected back
// to the app with a URI or failed.
package authresponse

import android.net.Uri
import ixravex.AuthenticationBrowserError

sealed class AuthenticationBrowserResponse {
    class Success(val uri: Uri) : AuthenticationBrowserResponse()

    class Failure(val error: AuthenticationBrowserError, val message: String?) : AuthenticationBrowserResponse()
}
