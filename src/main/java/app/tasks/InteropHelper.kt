/*
 * Groups small static adapters for platform types and string building. It also holds an RxJava
 * Consumer that takes a Throwable and does nothing with it. None of the helpers keeps state.
 */
package app.tasks

import android.graphics.BitmapFactory
import android.graphics.ColorSpace
import android.window.OnBackInvokedDispatcher
import io.reactivex.rxjava3.functions.Consumer

// Its Tink key factory members, merged in by R8, stand aside in InteropHelperMerged.kt (left out).
class InteropHelper : Consumer<Any> {
    override fun accept(any: Any) {
        // A non-Throwable argument fails this cast with ClassCastException; a Throwable is
        // accepted and ignored.
        any as Throwable
    }

    companion object {
        @JvmStatic
        fun asBackInvokedDispatcher(dispatcher: Any): OnBackInvokedDispatcher {
            return dispatcher as OnBackInvokedDispatcher
        }

        @JvmStatic
        fun concatWithChar(c: Char, string1: String, string2: String): String {
            // The order is string1, then string2, then c. For example, ('!', "ab", "cd") returns
            // "abcd!".
            val sb = StringBuilder(string1)
            sb.append(string2)
            sb.append(c)
            return sb.toString()
        }

        @JvmStatic
        fun appendLong(long: Long, string: String): String {
            val sb = StringBuilder(string)
            sb.append(long)
            return sb.toString()
        }

        @JvmStatic
        fun setPreferredColorSpace(options: BitmapFactory.Options, inPreferredColorSpace: ColorSpace?) {
            // The caller's options object is changed in place, and a null color space is stored as
            // given.
            options.inPreferredColorSpace = inPreferredColorSpace
        }
    }
}
