// Stand-in for the marketing SDK's (Emarsys, not served) session: clearing the push contact on logout.
// The SDK is never set up here, so there is no contact to clear.
package app.startup

class Session {
    suspend fun logout() {
    }

    companion object {
        @JvmStatic
        fun clear() {
        }
    }
}
