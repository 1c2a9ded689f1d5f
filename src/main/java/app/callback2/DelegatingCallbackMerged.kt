// The parts of DelegatingCallback.kt that R8 merged in from other libraries (Gson's object constructor
// over its internal ReflectionHelper, Guava's private Splitter.Strategy, an RxJava decode subscription under
// obfuscated names): their members are private or their types are not served, so this file is left out
// of the build (README). The app's activity result callback stays in DelegatingCallback.kt.
package app.callback2

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.google.gson.internal.ObjectConstructor
import me.Splitter
import me.i_2
import ph.ReflectionHelper
import qn.RxJavaPlugins
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import ym.v_2

class DelegatingCallbackMerged(val payload: Any, val kind: Int) : ObjectConstructor<Any?>, v_2, Splitter.Strategy {

    override fun subscribe(decodeTaskCompat: `in`.a_2.a_3) {
        // The payload must be a ByteArray for this kind of use; any other type throws
        // ClassCastException here, outside the try.
        val bytes = payload as ByteArray
        try {
            // decodeByteArray returns null for bytes it cannot decode, and createScaledBitmap then
            // throws, so unreadable data ends in the error path below.
            val decodedBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            // Always scales to exactly 256 by 256, so a non-square source image is stretched
            // rather than cropped.
            val scaledBmp = Bitmap.createScaledBitmap(decodedBitmap, 256, 256, true)
            decodeTaskCompat.onSuccess(scaledBmp)
        } catch (t: Exception) {
            // If the task is disposed, the error is dropped. If it is not disposed but still
            // refuses the error, the error goes to the global handler so it is not lost.
            if (!decodeTaskCompat.isDisposed && !decodeTaskCompat.tryOnError(t)) {
                RxJavaPlugins.onError(t)
            }
        }
    }

    override fun iterator(splitter: Splitter, sequence: CharSequence): Iterator<String> {
        val separator = payload as me.c_2.b_2
        return i_2(splitter, sequence, separator)
    }

    override fun construct(): Any? {
        val constructor = payload as Constructor<*>
        return try {
            constructor.newInstance()
        } catch (e: InstantiationException) {
            throw RuntimeException("Failed to invoke constructor '" + ReflectionHelper.constructorToString(constructor) + "' with no args", e)
        } catch (e: InvocationTargetException) {
            // The wrapper's cause is unwrapped so the exception thrown by the constructor itself
            // becomes the cause.
            throw RuntimeException("Failed to invoke constructor '" + ReflectionHelper.constructorToString(constructor) + "' with no args", e.cause)
        } catch (e: IllegalAccessException) {
            throw RuntimeException(
                "Unexpected IllegalAccessException occurred (Gson 2.13.2). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
                e
            )
        }
    }
}
