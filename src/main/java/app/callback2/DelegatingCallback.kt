package app.callback2

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.google.gson.internal.ObjectConstructor
import d.ActivityResult
import d.ActivityResultCallback
import de.syritia.blaetterkatalog.customer.emp.fragments.MyEmpFragment
import me.Splitter
import me.i_2
import ph.ReflectionHelper
import qn.RxJavaPlugins
import w1.BackStackRecord
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import ym.v_2

/**
 * Callback shared by several call sites; [kind] selects what [onActivityResult] does.
 */
class DelegatingCallback(val payload: Any, val kind: Int) : ActivityResultCallback<Any?>, ObjectConstructor<Any?>, v_2, Splitter.Strategy {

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

    /**
     * The kind must match the payload type: kind 0 expects a PermissionFragment, and any other
     * value expects a MyEmpFragment. A mismatch throws ClassCastException.
     */
    override fun onActivityResult(responseEvent: Any?) {
        when (kind) {
            0 -> {
                val permissionFragment = payload as PermissionFragment
                @Suppress("UNCHECKED_CAST")
                val grantMap = responseEvent as Map<String?, Boolean>
                val granted = grantMap.filter { it.value }.keys
                val denied  = grantMap.filter { !it.value }.keys
                // Success means nothing was denied, so an empty result map counts as success, with
                // both sets empty.
                val isSuccess = denied.isEmpty()

                // Deliver result to current request
                permissionFragment.pendingRequests.removeFirstOrNull()?.let {
                    it.callback.invoke(isSuccess, it.requestCode, granted, denied)
                }

                // Launch next request if any
                permissionFragment.launching = false
                // The flag is cleared before this call; otherwise processNextRequest would return
                // at once and the queue would stall.
                permissionFragment.processNextRequest()
            }
            else -> {
                val myEmpFragment = payload as MyEmpFragment
                val data = responseEvent as ActivityResult
                // Only result code 9 has an effect; every other result is ignored.
                if (data.resultCode == 9) {
                    val trans = BackStackRecord(myEmpFragment.g0())
                    trans.l(myEmpFragment)
                    trans.i()
                    // A second record is built and passed to i() on its own, after the first one.
                    val trans2 = BackStackRecord(myEmpFragment.g0())
                    trans2.d(myEmpFragment)
                    trans2.p(myEmpFragment)
                    trans2.i()
                }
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
