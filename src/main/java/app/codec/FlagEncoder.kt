/*
 * Serves several unrelated interfaces from one class whose behaviour depends on an integer kind:
 * as a supplier it returns a value picked by kind, and as a file encoder it writes a ByteBuffer to
 * a file. Its cache methods do nothing, and adding a lifecycle listener starts that listener at
 * once. The companion holds three shared instances for kinds 8, 9 and 10, along with standalone
 * helpers for escaping bytes, hashing descriptors, loading drawables and choosing corner shapes.
 * The elevation helpers work as a pair: refreshElevation checks the background type, then
 * updateElevation sums the ancestors' elevations and invalidates only when the total changed.
 */
package app.codec

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import app.support.Defaults
import app.support.Supplier
import bytes.ByteBuffers
import com.google.android.gms.internal.measurement.zzpc
import com.google.android.gms.internal.measurement.zzpo
import com.google.android.gms.internal.measurement.zzqp
import com.google.crypto.tink.shaded.protobuf.ByteString
import concurrent.ListenableFuture
import descriptors.TypeDescriptor
import diskcache.ResourceDecoder
import encoding.CacheKey
import encoding.EncodeOptions
import encoding.FileEncoder
import engine.CacheWriter
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.util.Arrays
import kotlin.jvm.internal.ArrayIterator
import lifecycle.LifecycleComponent
import lifecycle.StartStopListener
import resources.ResourceManager

class FlagEncoder(val kind: Int) : ResourceDecoder, FileEncoder,
    Supplier, LifecycleComponent {

    override fun get(): Any? {
        // Kind 8 returns the first call's result and kind 9 converts its result to Int; every
        // other kind, including the LIST instance's 10, takes the else branch.
        return when (kind) {
            8 -> zzpo.zzb()
            9 -> {
                Defaults.values
                zzpc.zzt().toInt()
            }
            else -> {
                Defaults.values
                zzqp.zzg()
            }
        }
    }

    /**
     * The argument must be a ByteBuffer; any other type throws ClassCastException, which escapes
     * because only IOException is caught and turned into false.
     */
    override fun encode(obj: Any?, file: File, options: EncodeOptions): Boolean {
        return try {
            ByteBuffers.writeToFile(obj as ByteBuffer, file)
            true
        } catch (e: IOException) {
            Log.isLoggable("ByteBufferEncoder", 3)
            false
        }
    }

    override fun put(key: CacheKey, writer: CacheWriter) {
    }

    /**
     * Always reports no cached file, so callers must handle a null file for every key.
     */
    override fun getFile(key: CacheKey): File? {
        return null
    }

    override fun removeListener(listener: StartStopListener) {
    }

    /**
     * The listener is started immediately on registration, and removeListener keeps nothing, so no
     * later stop call is made.
     */
    override fun addListener(listener: StartStopListener) {
        listener.onStart()
    }

    companion object {
        val BOOLEAN = FlagEncoder(8)

        val INT = FlagEncoder(9)

        val LIST = FlagEncoder(10)

        fun newResult(): ListenableFuture<Any?> {
            val ret = ListenableFuture<Any?>(true)
            ret.initParent(null)
            return ret
        }

        /** Returns the corner shape for the given kind; unknown kinds get the default one. */
        fun forKind(kind: Int): CornerShape {
            // Only kind 1 yields the alternate shape; 0 and any unknown kind share the
            // CatalogFragment branch.
            return when (kind) {
                0 -> CatalogFragment()
                1 -> AlternateCornerShape(0)
                else -> CatalogFragment()
            }
        }

        /**
         * Escapes [bytes] as text: control characters, quotes and backslashes get backslash escapes,
         * other bytes outside printable ASCII become three octal digits.
         */
        fun escapeBytes(bytes: ByteString): String {
            // The input size is only the starting capacity, because escapes expand one byte into
            // two or four characters.
            val builder = StringBuilder(bytes.size())
            for (i in 0 until bytes.size()) {
                val b = bytes.e(i)
                // toInt sign-extends, so bytes 0x80 to 0xFF become negative and match no case.
                // They also fail the printable test below and always end up in the octal branch.
                when (b.toInt()) {
                    0x07 -> builder.append("\\a")
                    '\b'.code -> builder.append("\\b")
                    '\t'.code -> builder.append("\\t")
                    '\n'.code -> builder.append("\\n")
                    0x0b -> builder.append("\\v")
                    '\u000c'.code -> builder.append("\\f")
                    '\r'.code -> builder.append("\\r")
                    '\"'.code -> builder.append("\\\"")
                    '\''.code -> builder.append("\\'")
                    '\\'.code -> builder.append("\\\\")
                    else ->
                        if (b >= 0x20 && b < 0x7f) {
                            builder.append(b.toInt().toChar())
                        } else {
                            builder.append('\\')
                            // The three digits are bits 7–6, 5–3 and 2–0 of the low byte. For
                            // example, 0xFF (Int -1) gives 3, 7 and 7, so it is written as \377,
                            // and 0x01 is written as \001.
                            builder.append(('0'.code + (3 and (b.toInt() ushr 6))).toChar())
                            builder.append(('0'.code + (7 and (b.toInt() ushr 3))).toChar())
                            builder.append(('0'.code + (7 and b.toInt())).toChar())
                        }
                }
            }
            return builder.toString()
        }

        /** Loads a drawable resource through the shared [ResourceManager]. */
        fun loadDrawable(context: Context, resId: Int): Drawable? {
            val o = ResourceManager.get()
            return o.getDrawable(context, resId)
        }

        /**
         * Hashes a descriptor from its name, the type parameters, the names of its elements and the
         * kinds of its elements.
         */
        fun hashDescriptor(
            methodDescriptor: TypeDescriptor,
            typeParams: Array<TypeDescriptor>
        ): Int {
            // Combines the descriptor's name hash with a content hash of the type parameter array,
            // so equal parameter arrays hash alike even if they are different array objects.
            val parameterHash =
                methodDescriptor.name().hashCode() * 31 + Arrays.hashCode(typeParams)
            var typeParameterHash1 = 1
            // With i running from elementCount down to 1, the index elementCount - i runs from 0
            // upward; for two elements it visits indices 0 and then 1. A null name adds 0, and
            // with no elements the hash stays 1.
            for (i in methodDescriptor.elementCount() downTo 1) {
                typeParameterHash1 =
                    typeParameterHash1 * 31 +
                        (methodDescriptor.element(methodDescriptor.elementCount() - i).name()?.hashCode() ?: 0)
            }
            var typeParameterHash2 = 1
            for (i in methodDescriptor.elementCount() downTo 1) {
                typeParameterHash2 =
                    typeParameterHash2 * 31 +
                        (methodDescriptor.element(methodDescriptor.elementCount() - i).kind()?.hashCode() ?: 0)
            }
            // Folds the three partial hashes with the multiplier 31, so swapping an element's name
            // and kind changes the result.
            return (parameterHash * 31 + typeParameterHash1) * 31 + typeParameterHash2
        }

        fun arrayIterator(array: Array<Any?>): ArrayIterator<Any?> {
            return ArrayIterator(array)
        }

        fun setBackgroundRadius(view: ViewGroup, radius: Float) {
            val d = view.background
            // Backgrounds of any other type are left unchanged.
            if (d is ElevationDrawable) {
                d.setRadius(radius)
            }
        }

        /** Stores the summed elevation of all parent views when the drawable's elevation info is enabled. */
        fun updateElevation(view: View, background: ElevationDrawable) {
            val elevationInfo = background.state.elevationInfo
            if (elevationInfo != null && elevationInfo.enabled) {
                var parentElevation = 0f
                var parent: ViewParent? = view.parent
                // The walk stops at the first parent that is not a View, so only ancestors in the
                // view hierarchy add to the sum.
                while (parent is View) {
                    parentElevation += parent.elevation
                    parent = parent.parent
                }
                // Invalidating only on change avoids redrawing when the ancestors' elevations are
                // the same as last time.
                if (background.state.parentElevation != parentElevation) {
                    background.state.parentElevation = parentElevation
                    background.invalidateElevation()
                }
            }
        }

        fun refreshElevation(viewGroup: ViewGroup) {
            val d = viewGroup.background
            if (d is ElevationDrawable) {
                updateElevation(viewGroup, d)
            }
        }
    }
}
