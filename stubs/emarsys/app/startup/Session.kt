// Stand-in for the marketing SDK's (Emarsys, not served) session: logging out and clearing forget the contact
// that the app's login set (com.emarsys.di.EmarsysComponent keeps it).
package app.startup

import com.emarsys.di.EmarsysComponent

class Session {
    suspend fun logout() {
        clear()
    }

    companion object {
        @JvmStatic
        fun clear() {
            EmarsysComponent.instance.contact = null
        }
    }
}
