// The parts of Utils.kt that R8 merged in from other libraries (CardView's rounded background and
// padding, SimpleArrayMap's hash index, Play measurement's flag suppliers under obfuscated names
// `s.*`, `t.*`, `u.*`, `zzpc`, `zzpu`): their types are not served, so this file is left out of the
// build (README). The payment SDK's own helpers stay in Utils.kt.
package config.model

import androidx.cardview.widget.CardView
import app.support.Defaults
import app.support.Resolver
import app.support.Supplier
import com.google.android.gms.internal.measurement.zzpc
import com.google.android.gms.internal.measurement.zzpu
import java.util.ConcurrentModificationException
import kotlin.math.ceil

internal open class Utils(@JvmField val kind: Int) : Resolver, Supplier {

    /**
     * Returns null for every name and value, whatever the kind.
     */
    override fun resolve(name: String?, value: String?): String? {
        return null
    }

    open fun setRadius(
        delegate: s.a_2,
        radius: Float
    ) {
        // Stores the radius and both padding flags into the background, calls b(null) and
        // invalidates it only when one of the three differs from what the background holds; the
        // padding below is updated in every case.
        val background = getCardBackground(delegate)
        val cardDelegate = delegate as CardView.a
        val useCompatPadding = cardDelegate.`this$0`.useCompatPadding
        val preventCornerOverlap = cardDelegate.`this$0`.preventCornerOverlap
        if (radius != background.e || background.f != useCompatPadding || background.g != preventCornerOverlap) {
            background.e = radius
            background.f = useCompatPadding
            background.g = preventCornerOverlap
            background.b(null)
            background.invalidateSelf()
        }

        updateCardPadding(delegate)
    }

    open fun updateCardPadding(delegate: s.a_2) {
        val cardDelegate = delegate as CardView.a
        // Without compat padding, all four sides are set to 0 and the radius is not read.
        if (!cardDelegate.`this$0`.useCompatPadding) {
            cardDelegate.a(0, 0, 0, 0)
            return
        }
        val radius = getCardBackground(delegate).e.toDouble()
        val shadowSize =
            getCardBackground(delegate).a.toDouble()
        val view = cardDelegate.`this$0`
        // ceil rounds each side up to whole pixels, so 4.2 becomes 5; the results are passed as
        // left, top, right and bottom as (h, v, h, v).
        val horizontalPadding = ceil(
            s.c_2.a(
                radius.toFloat(),
                shadowSize.toFloat(),
                view.preventCornerOverlap
            ).toDouble()
        ).toInt()
        val verticalPadding =
            ceil(
                s.c_2.b(
                    radius.toFloat(),
                    shadowSize.toFloat(),
                    view.preventCornerOverlap
                ).toDouble()
            ).toInt()

        cardDelegate.a(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
    }

    override fun get(): Any? {
        // Kind 3 takes the first branch; kinds 2 and 4, and any other kind, take the second.
        when (kind) {
            3 -> {
                val list = Defaults.values
                return zzpc.zzV()
            }
            else -> {
                val list = Defaults.values
                return zzpu.zzd()
            }
        }
    }

    companion object {
        /**
         * Three shared instances, one for each of kinds 2, 3 and 4.
         */
        @JvmField
        val kindTwo = Utils(2)

        @JvmField
        val kindThree = Utils(3)

        @JvmField
        val kindFour = Utils(4)
    }
}

internal fun getCardBackground(delegate: s.a_2): s.b_2
{
    return (delegate as CardView.a).a as s.b_2
}

internal fun initCapacity(map: t.b_2<Any, Any>, capacity: Int) {
    map.a = IntArray(capacity)
    // Both arrays get the same length, and the second starts with every slot null.
    map.b = Array<Any?>(capacity) { null }
}

internal fun indexOfKeyWithHash(
    map: t.b_2<Any?, Any?>,
    key: Any?,
    hash: Int
): Int {
    val size = map.c
    // An empty map gives -1 without a search.
    if (size == 0) {
        return -1
    }

    val index: Int
    try {
        index = u.a_2.a(size, hash, map.a)
    } catch (ex: IndexOutOfBoundsException) {
        // An index past the arrays means the map changed during the lookup, so it is reported as a
        // concurrent modification.
        throw ConcurrentModificationException()
    }
    if (index < 0 || key == map.b[index]) {
        return index
    }

    var end = index + 1
    // Scans forward, then backward, through the neighbours with the same hash; with size 5, start
    // index 2, a matching hash only at 3 and no key match, end stops at 4 and -5 is returned.
    while (end < size && map.a[end] == hash) {
        if (key == map.b[end]) return end
        end++
    }

    for (i in (index - 1) downTo 0) {
        if (map.a[i] != hash) break
        if (key == map.b[i]) return i
    }

    // Key not found: the end of the equal-hash run, bitwise inverted
    return end.inv()
}
