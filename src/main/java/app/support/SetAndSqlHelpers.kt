/*
 * Holds three fixed providers selected by kind, plus static helpers for building sets, null-aware
 * comparison, running one SQL statement and raising SQLException. The set builders size the new
 * set with un.y_2.p before copying elements in. LinkedHashSet results keep insertion order. The
 * helpers share no state, and a(p) does nothing.
 */
package app.support

import android.database.SQLException
import com.google.android.gms.internal.measurement.zzpc
import com.google.android.gms.internal.measurement.zzpx
import resources.t_2
import app.support.i0_2
import r4.g_2
import vn.c_2
import vn.i_2
import w1.p_2
import z2.a_2
import java.util.Collections

open class SetAndSqlHelpers(@JvmField val kind: Int) : i0_2, g_2 {
    /**
     * Kind 0 reads zzpx.zza() and kind 1 reads zzpc.zzG(). Any other kind narrows zzpc.zzam() to
     * Int.
     */
    override fun zza(): Any? = when (kind) {
        0 -> zzpx.zza()
        1 -> zzpc.zzG()
        else -> zzpc.zzam().toInt()
    }

    override fun a(p: p_2) { /* no-op */ }

    companion object {
        @JvmField
        val FLAG_PROVIDER = SetAndSqlHelpers(0)
        @JvmField
        val LIST_PROVIDER = SetAndSqlHelpers(1)
        @JvmField
        val INT_PROVIDER = SetAndSqlHelpers(2)

        @JvmStatic
        fun returnIfNonEmpty(i: i_2): i_2 {
            val a: c_2 = i.a
            // a.b() runs before a.r is read. i is returned when r > 0, and the shared i_2.b
            // otherwise.
            a.b()
            return if (a.r > 0) i else i_2.b
        }

        @JvmStatic
        fun compareNullable(first: Comparable<Any?>?, second: Comparable<Any?>?): Int = when {
            // The identity check comes first, so two nulls give 0. A null sorts before any value:
            // compareNullable(null, x) is -1.
            first === second -> 0
            first == null -> -1
            second == null -> 1
            else -> first.compareTo(second)
        }

        @JvmStatic
        fun executeSql(db: a_2, sql: String) {
            // use closes the statement even if step throws. step is called once.
            db.prepare(sql).use { st -> st.step() }
        }

        @JvmStatic
        fun newHashSetOf(vararg os: Any?): HashSet<Any?> {
            // Duplicate arguments collapse into one entry.
            val destination = HashSet<Any?>(un.y_2.p(os.size))
            un.i_2.y(os, destination)
            return destination
        }

        @JvmStatic
        fun newLinkedHashSetOf(vararg elements: Any?): Set<Any?> {
            val destination = LinkedHashSet<Any?>(un.y_2.p(elements.size))
            un.i_2.y(elements, destination)
            return destination
        }

        @JvmStatic
        fun plusElement(set: Set<Any?>, t: t_2): LinkedHashSet<Any?> {
            // The elements of set keep their order, and t goes last. If t is already present, the
            // size stays the same.
            val result = LinkedHashSet<Any?>(un.y_2.p(set.size + 1))
            result.addAll(set)
            result.add(t)
            return result
        }

        @JvmStatic
        fun plusAll(set: Set<Any?>, elements: Iterable<Any?>): LinkedHashSet<Any?> {
            val expectedSize = if (elements is Collection<*>) {
                set.size + elements.size
            } else {
                // A plain Iterable has no known size, so capacity is guessed as twice the set
                // size: a 4-element set plus a sequence gives 8.
                set.size * 2
            }
            val result = LinkedHashSet<Any?>(un.y_2.p(expectedSize))
            result.addAll(set)
            un.m_2.q(elements, result)
            return result
        }

        @JvmStatic
        fun singletonSet(o: Any?): Set<Any?> {
            // Collections.singleton returns immutable Set<T>
            val set = Collections.singleton(o)
            // The set is immutable, so add throws UnsupportedOperationException.
            return set
        }

        // throwSqlError(int code, String msg)
        @JvmStatic
        fun throwSqlError(errorCode: Int, message: String?) {
            val sb = StringBuilder()
            // throwSqlError(19, "x") throws "Error code: 19, message: x". A null message leaves
            // out the suffix.
            sb.append("Error code: $errorCode")
            if (message != null) {
                sb.append(", message: ${message}")
            }
            val fullMessage = sb.toString()
            throw SQLException(fullMessage)
        }
    }
}
