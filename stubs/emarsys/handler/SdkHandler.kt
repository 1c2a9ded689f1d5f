// Stand-in for the marketing SDK's (Emarsys, not served) handler: runs posted work on the SDK's core thread.
package handler

import android.os.Looper
import concurrency.HandlerProxy

class SdkHandler(looper: Looper) : HandlerProxy(looper)
