// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers (called members only).
package logging

import app.klarna.Visibility
import com.klarna.mobile.sdk.api.KlarnaLoggingLevel

class LoggingConfig {
    var source: LogSource = LogSource.SDK
    var level: KlarnaLoggingLevel = KlarnaLoggingLevel.getDefault()
    var visibility: Visibility = Visibility.Private

    /** The remote configuration's name for the visibility. */
    var accessLevel: Visibility
        get() = visibility
        set(value) {
            visibility = value
        }
}
