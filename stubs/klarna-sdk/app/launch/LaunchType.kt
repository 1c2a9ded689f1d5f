// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers (app/customtabs/*, app/navigation/*; the latter name it launchmode.LaunchType): how a
// custom tab is launched, through the browser's custom tabs service or as a plain intent.
package app.launch

enum class LaunchType {
    SERVICE_CONNECTION,
    DIRECT_INTENT,
}
