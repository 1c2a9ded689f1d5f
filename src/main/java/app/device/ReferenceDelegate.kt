/*
 * A property delegate that keeps its value only through a `WeakReference`. Reads return null
 * before any value is set or after the referent has been garbage-collected.
 */
package app.device

import java.lang.ref.WeakReference
import kotlin.reflect.KProperty

class ReferenceDelegate<T>() {
    private var ref: WeakReference<T>? = null
    constructor(value: T) : this() {
        ref = WeakReference(value)
    }
    /**
     * Returns null both when nothing was set and when the referent is gone.
     */
    operator fun getValue(thisRef: Any, property: KProperty<*>): T? = ref?.run { get() }
    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        ref = WeakReference(value)
    }
}
