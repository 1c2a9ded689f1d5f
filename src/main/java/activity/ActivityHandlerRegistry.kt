/*
 * Holds a handler holder, a current-activity provider and a listener list, plus its own pending
 * list that starts empty.
 */
package activity

import com.emarsys.core.handler.ConcurrentHandlerHolder
import provider.CurrentActivityProvider

class ActivityHandlerRegistry(val concurrentHandlerHolder: ConcurrentHandlerHolder, val currentActivityProvider: CurrentActivityProvider, val listeners: ArrayList<Any?>) {
     val pending: ArrayList<Any?> = ArrayList()
}
