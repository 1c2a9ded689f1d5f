// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers (called members only): how much a log line may show, the console privacy of a
// configuration override; the logger's Visibility.
package app.klarna

typealias PrivacyLevel = Visibility
