// Stand-in for the marketing SDK's (Emarsys, not served) handler: runs posted work on the SDK's core thread.
package handler

import android.os.Handler
import android.os.Looper

class SdkHandler(looper: Looper) : Handler(looper)
