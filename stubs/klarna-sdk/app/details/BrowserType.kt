// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its caller `BrowserTypeDescriptorFactory` (its serializer's factory): the kinds of browser, in the
// order of their serial names "browser" and "web_view".
package app.details

enum class BrowserType {
    BROWSER,
    WEB_VIEW,
}
