// Stand-in for the Klarna Mobile SDK's public API (not served), written from its callers: what a
// fullscreen callback is handed to go on with a fullscreen move (the completions of app/integration).
package com.klarna.mobile.sdk.api

interface OnCompletion
