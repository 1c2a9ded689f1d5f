package app.tasks

import android.graphics.BitmapFactory
import android.graphics.ColorSpace
import android.window.OnBackInvokedDispatcher
import com.google.crypto.tink.internal.c0_2
import com.google.crypto.tink.shaded.protobuf.z_2
import functions.Hook
import keyset.Key
import keyutil.Bytes
import keyutil.KeyFormats
import torrevo.KeyTemplateProto
import clients.Registry
import envelope.Envelope
import envelope.KeyRequest
import primitives.Primitive
import java.security.GeneralSecurityException

/**
 * Every override casts its input to the type it expects, and a wrong type throws
 * ClassCastException.
 */
class InteropHelper : Registry.KeyFactory, c0_2.a_2, Hook<Any?> {
    override fun onResult(callback: Registry.Callback, client: Registry, success: Boolean) {
        // success is not consulted; the client is delivered either way.
        callback.deliver(client)
    }

    override fun accept(any: Any?) {
        any as Throwable
    }

    override fun g(torreVo: Key): Any {
        torreVo as KeyRequest
        val proto = torreVo.protoKey
        val typeUrl = proto.typeUrl
        val data = proto.payload
        val keyFormat = KeyFormats.get(typeUrl)
        val format = keyFormat.getKeyFormat(typeUrl)
        val empty = Envelope.EMPTY
        val template = try {
            KeyTemplateProto.parseFrom(
                Bytes.toByteString(data),
                com.google.crypto.tink.shaded.protobuf.o_2.a()
            )
        } catch (e: z_2) {
            // Parse failures (z_2) are rethrown as GeneralSecurityException, so callers handle a
            // single checked type.
            throw GeneralSecurityException(e)
        }
        val envelope = Envelope(template, format)
        val primitiveFactory = torreVo.factory.build()
        return Primitive(envelope, primitiveFactory)
    }

    companion object {
        @JvmStatic
        fun asBackInvokedDispatcher(dispatcher: Any): OnBackInvokedDispatcher {
            // Throws ClassCastException if dispatcher is not an OnBackInvokedDispatcher.
            return dispatcher as OnBackInvokedDispatcher
        }

        @JvmStatic
        fun concatWithChar(c: Char, string1: String, string2: String): String {
            // The order is string1, then string2, then c: '-', "a", "b" gives "ab-".
            val sb = StringBuilder(string1)
            sb.append(string2)
            sb.append(c)
            return sb.toString()
        }

        @JvmStatic
        fun appendLong(long: Long, string: String): String {
            // For example, 7 and "n=" give "n=7".
            val sb = StringBuilder(string)
            sb.append(long)
            return sb.toString()
        }

        @JvmStatic
        fun setPreferredColorSpace(options: BitmapFactory.Options, inPreferredColorSpace: ColorSpace?) {
            options.inPreferredColorSpace = inPreferredColorSpace
        }
    }
}
