// Stand-in for the Emarsys SDK (not served): the thread the SDK's calls are moved to.
package com.emarsys.core.handler

import android.os.Handler
import android.os.HandlerThread

class ConcurrentHandlerHolder {
    val coreHandler: Handler = HandlerThread("CoreSDKHandlerThread").let {
        it.start()
        Handler(it.looper)
    }
}
