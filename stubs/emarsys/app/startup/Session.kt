// Stand-in for the marketing SDK's (Emarsys, not served) session: clearing forgets the contact
// that the app's login set (com.emarsys.di.EmarsysComponent keeps it).
package app.startup

import com.emarsys.di.EmarsysComponent

class Session {
    companion object {
        @JvmStatic
        fun clear() {
            EmarsysComponent.instance.contact = null
        }
    }
}
