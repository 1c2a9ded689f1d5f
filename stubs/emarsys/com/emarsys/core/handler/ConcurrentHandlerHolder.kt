// Stand-in for the Emarsys SDK (not served): the thread the SDK's calls are moved to.
package com.emarsys.core.handler

import android.os.HandlerThread
import handler.SdkHandler

class ConcurrentHandlerHolder {
    val coreHandler = CoreSdkHandler(SdkHandler(HandlerThread("CoreSDKHandlerThread").also { it.start() }.looper))
}

/** The SDK's core handler: [handler] runs what is posted on the SDK's own thread. */
class CoreSdkHandler(val handler: SdkHandler) {
    fun post(task: Runnable) = handler.post(task)
}
