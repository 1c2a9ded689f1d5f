// Stand-in for the Emarsys SDK (not served): the two proxies the SDK wraps its API objects in.
package com.emarsys.core.api

import android.util.Log
import com.emarsys.core.handler.ConcurrentHandlerHolder
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/** Calls the target and logs, instead of throwing, what the call threw. */
class LogExceptionProxy<T : Any>(private val target: T) : InvocationHandler {
    override fun invoke(proxy: Any?, method: Method, args: Array<out Any?>?): Any? = try {
        method.invoke(target, *(args ?: emptyArray()))
    } catch (e: InvocationTargetException) {
        Log.e("Emarsys", "Exception in ${method.name}", e.targetException)
        null
    }
}

/** Runs every call of the target on the SDK's core handler thread. */
class AsyncProxy<T : Any>(private val target: T, private val handlerHolder: ConcurrentHandlerHolder) : InvocationHandler {
    override fun invoke(proxy: Any?, method: Method, args: Array<out Any?>?): Any? {
        handlerHolder.coreHandler.post { method.invoke(target, *(args ?: emptyArray())) }
        return null
    }
}
