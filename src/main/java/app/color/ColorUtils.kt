/*
 * Combines a component factory, which wraps the container's Service in a ServiceComponent, with a
 * supplier that returns a value picked by kind; three shared supplier instances cover kinds 4, 5
 * and 6. The companion holds stateless helpers: random selection in an inclusive range,
 * granularity names, appending values to a builder, alpha scaling and blending, a luminance test,
 * and theme color resolution. When a resolved theme attribute is resolved, a nonzero resourceId
 * means the color is looked up from resources; otherwise the attribute's inline data is the color.
 */
package app.color

import android.content.Context
import android.graphics.Color
import android.view.View
import app.support.Defaults
import app.support.Supplier
import com.google.android.gms.internal.measurement.zzpc
import com.google.android.gms.internal.measurement.zzqv
import compat.ContextCompat
import components.ComponentContainer
import components.ComponentFactory
import graphics.ColorMath
import io.Transform
import java.io.IOException
import kotlin.math.pow
import random.RandomGenerator
import ranges.IntInterval
import tasks.Service
import theme.ThemeResolver

class ColorUtils(val kind: Int) : ComponentFactory, Supplier {

    override fun create(container: ComponentContainer): Any? {
        return ServiceComponent(container.get(Service::class.java))
    }

    override fun get(): Any? {
        // Kinds 4 and 5 convert their results to Int; any other kind, including ATTR_OTHER's 6,
        // takes the else branch.
        return when (kind) {
            4 -> {
                Defaults.values
                zzpc.zzao().toInt()
            }
            5 -> {
                Defaults.values
                zzpc.zzu().toInt()
            }
            else -> {
                Defaults.values
                zzqv.zza()
            }
        }
    }

    companion object {
        /**
         * Picks a random value from [range], both ends included.
         *
         * @receiver the generator to draw the value from.
         */
        fun RandomGenerator.randomIntIn(range: IntInterval): Int {
            return when {
                range.isEmpty() -> throw IllegalArgumentException(
                        "Cannot get random in empty range: $range")
                // When last is below Int.MAX_VALUE, last + 1 cannot overflow and serves as the
                // exclusive upper bound.
                range.last < Int.MAX_VALUE -> nextInt(range.first, range.last + 1)
                // When last is Int.MAX_VALUE, both bounds are shifted down by one and 1 is added
                // back, so range 5..Int.MAX_VALUE calls nextInt(4, Int.MAX_VALUE) + 1. Only the
                // full Int range falls through to nextAnyInt.
                range.first > Int.MIN_VALUE -> nextInt(range.first - 1, range.last) + 1
                else -> nextAnyInt()
            }
        }

        val ATTR_COLOR = ColorUtils(
                kind = 4
        )

        val ATTR_DIMEN = ColorUtils(
                kind = 5
        )

        val ATTR_OTHER = ColorUtils(
                kind = 6
        )

        /**
         * Any kind outside 0–2 throws IllegalArgumentException with no message.
         */
        fun granularityName(kind: Int): String = when (kind) {
            0 -> "GRANULARITY_PERMISSION_LEVEL"
            1 -> "GRANULARITY_COARSE"
            2 -> "GRANULARITY_FINE"
            else -> throw IllegalArgumentException()
        }

        /** Appends [value] to [builder], through [transform] when one is given. */
        @Throws(IOException::class)
        fun appendValue(builder: StringBuilder, value: Any?, transform: Transform?) {
            if (transform != null) {
                // The transform's result must be a CharSequence or null, otherwise the cast throws
                // ClassCastException.
                builder.append(transform.invoke(value) as CharSequence?)
                return
            }
            when (value) {
                // StringBuilder appends the text "null" for a null String.
                null -> builder.append(null as String?)
                is CharSequence -> builder.append(value)
                is Char -> builder.append(value)
                else -> builder.append(value.toString())
            }
        }

        /** Returns [color] with its alpha scaled by [alpha] / 255. */
        fun withAlpha(color: Int, alpha: Int): Int =
                ColorMath.setAlpha(color, Color.alpha(color) * alpha / 255)

        /** Scales the alpha of [argb1] by [frac] and composites the result over [argb0]. */
        fun blendWithAlpha(frac: Float, argb0: Int, argb1: Int): Int {
            // The alpha is rounded; for example, frac 0.5 on an opaque argb1 gives round(127.5) =
            // 128 before compositing over argb0.
            val blend = ColorMath.setAlpha(argb1, Math.round(Color.alpha(argb1) * frac))
            return ColorMath.composite(blend, argb0)
        }

        /** Returns true if the specified color is light enough, judged by its luminance. */
        fun isDarkColor(color : Int): Boolean {
            // Fully transparent black returns false without any computation.
            if (color != Color.TRANSPARENT) {
                val cache = ColorMath.tempArray
                // Reuses the array held in ColorMath.tempArray and creates and stores one on first
                // use, so repeated calls do not allocate.
                var xyz = cache.get() as DoubleArray?
                if (xyz == null) {
                    xyz = DoubleArray(3)
                    cache.set(xyz)
                }

                val red = Color.red(color)
                val green = Color.green(color)
                val blue = Color.blue(color)

                if (xyz.size != 3) {
                    throw IllegalArgumentException("outXyz must have a length of 3.")
                }

                // Converts each sRGB channel to linear light. Mid-gray 128 gives 0.502, which is
                // above 0.04045, so the power branch applies and yields about 0.216.
                val normRed = red / 255.0
                val r: Double =
                        if (normRed < 0.04045) normRed / 12.92
                        else ((normRed + 0.055) / 1.055).pow(2.4)

                val normGreen = green / 255.0
                val g: Double =
                        if (normGreen < 0.04045) normGreen / 12.92
                        else ((normGreen + 0.055) / 1.055).pow(2.4)

                val normBlue = blue / 255.0
                val b: Double =
                        if (normBlue < 0.04045) normBlue / 12.92
                        else ((normBlue + 0.055) / 1.055).pow(2.4)

                xyz[0] = (0.4124 * r + 0.3576 * g + 0.1805 * b) * 100.0
                // Only this Y row decides the result; for mid-gray, Y is about 21.6, so it returns
                // false, while white gives Y = 100 and returns true.
                xyz[1] = (0.2126 * r + 0.7152 * g + 0.0722 * b) * 100.0
                xyz[2] = (0.0193 * r + 0.1192 * g + 0.9505 * b) * 100.0

                // The Y component is the relative luminance.
                if (xyz[1] / 100.0 > 0.5) {
                    return true
                }
            }
            return false
        }

        /** Message for a random range that holds no values. */
        fun rangeEmptyMessage(from: Number, until: Number): String =
                "Random range is empty: [$from, $until)."

        /** Function to retrieve the name of the current method. */
        fun currentMethodName(): String = Thread.currentThread().stackTrace[3].methodName

        fun resolveViewColor(view: View, resId: Int): Int {
            val context = view.context
            // The view's class name is passed to resolveRequired along with the attribute, unlike
            // resolveColor, which has a default value to fall back on.
            val typedValue = ThemeResolver.resolveRequired(view.context, view.javaClass.canonicalName, resId)
            // A nonzero resourceId means the attribute points to a color resource; zero means the
            // color is stored inline in data.
            return if (typedValue.resourceId != 0) {
                ContextCompat.getColor(context, typedValue.resourceId)
            } else {
                typedValue.data
            }
        }

        fun resolveColor(context: Context, attr: Int, defValue: Int): Int {
            val typedValue = ThemeResolver.resolve(attr, context)
            val value = typedValue?.let {
                if (it.resourceId != 0) {
                    ContextCompat.getColor(
                            context,
                            it.resourceId
                    )
                } else {
                    it.data
                }
            }
            // The default is used only when the attribute cannot be resolved at all.
            return value ?: defValue
        }
    }
}
