// The parts of InteropHelper.kt that R8 merged in from Tink (a key factory and a registry callback): their
// types are not served, so this file is left out of the build (README).
package app.tasks

import com.google.crypto.tink.internal.c0_2
import com.google.crypto.tink.shaded.protobuf.z_2
import keyset.Key
import keyutil.Bytes
import keyutil.KeyFormats
import torrevo.KeyTemplateProto
import clients.Registry
import envelope.Envelope
import envelope.KeyRequest
import primitives.Primitive
import java.security.GeneralSecurityException

class InteropHelperMerged : Registry.KeyFactory, c0_2.a_2 {
    override fun onResult(callback: Registry.Callback, client: Registry, success: Boolean) {
        // success is not consulted; the client is delivered either way.
        callback.deliver(client)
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
}
