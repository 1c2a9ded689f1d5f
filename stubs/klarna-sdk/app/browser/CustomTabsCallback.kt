// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers: what a custom tab's opener is given to hear how it ended (the authentication
// browser's redirect callback is one); none of its members is called.
package app.browser

interface CustomTabsCallback
