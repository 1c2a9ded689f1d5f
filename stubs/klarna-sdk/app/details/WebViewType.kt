// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers: `WebViewPayload`'s type, where the SDK's web view is shown, is the built
// `SDKWebViewType` (main, internal browser, separate fullscreen; the internal browser's client
// passes that kind).
package app.details

typealias WebViewType = SDKWebViewType
