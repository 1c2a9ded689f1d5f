// Stand-in for the marketing SDK's (Emarsys, not served) handler type that its push handling is posted on.
package concurrency

import android.os.Handler
import android.os.Looper

open class HandlerProxy(looper: Looper) : Handler(looper)
