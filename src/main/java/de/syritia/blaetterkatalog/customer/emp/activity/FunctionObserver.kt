/*
 * Adapts a Kotlin function into an Observer that passes each changed value straight to it.
 */
package de.syritia.blaetterkatalog.customer.emp.activity

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(private val function : (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate() = function
    override fun onChanged(invoke : Any?) = function.invoke(invoke)
    /**
     * Equality and hash follow the wrapped function, so two observer adapters around the same
     * function compare equal.
     */
    override fun equals(other : Any?) = other is Observer<*> && other is FunctionAdapter && function == other.functionDelegate
    override fun hashCode() = function.hashCode()
}
