// throwIndexOverflow is kotlin-stdlib's @PublishedApi internal function (public in bytecode).
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package kotlin.jvm.internal

import java.util.NoSuchElementException
import kotlin.collections.IndexedValue
import kotlin.collections.throwIndexOverflow

/**
 * Iterates either over an array, yielding raw elements, or over another iterator, yielding each
 * element wrapped in IndexedValue with its position.
 */
class b_2 : Iterator<Any?> {
    /**
     * Mode flag: 0 for an array source, 1 for an iterator source.
     */
    @JvmField
    val a: Int

    @JvmField
    val c: Any

    /**
     * Next position to read; in iterator mode it is also the index given to the next IndexedValue.
     */
    @JvmField
    var b: Int = 0

    constructor(array: Array<out Any?>) {
        a = 0
        c = array
    }

    constructor(iterator: Iterator<Any?>) {
        a = 1
        c = iterator
    }

    override fun hasNext(): Boolean {
        return when (a) {
            0 -> b < (c as Array<*>).size
            else -> (c as Iterator<*>).hasNext()
        }
    }

    override fun next(): Any? {
        return when (a) {
            0 -> {
                try {
                    (c as Array<*>)[b++]
                } catch (e: ArrayIndexOutOfBoundsException) {
                    // Undo the increment so the position stays at the array size and later calls
                    // fail the same way.
                    b--
                    throw NoSuchElementException(e.message)
                }
            }

            else -> {
                // no need for range check: Iterator will throw NoSuchElementException by itself
                val index = b
                b = index + 1
                // After Int.MAX_VALUE elements the index wraps negative, which is reported as an
                // overflow.
                if (index < 0) throwIndexOverflow()
                IndexedValue(index, (c as Iterator<*>).next())
            }
        }
    }
}
