/*
 * Collects several unrelated callbacks that share no state. Each method casts its argument to the
 * concrete type it expects, so another type ends in ClassCastException. The callbacks serialize a
 * key under the HmacKey type URL, build an AesEaxKey template, forward a list to WorkSpec.a, and
 * hand out the executor held in ExecutorsRegistrar.b. They also choose between s_2 and p_2 for a
 * key, map small integer codes to fixed values or names, and read a JSON object into an o_2.
 */
package androidx.work.impl.model;

import app.jalrinia.i_2;
import app.jalrinia.n_2;

import android.util.Base64;
import android.util.JsonReader;

import app.analytics.x_2;

import bf.f_2;

import bg.f0_2;
import bg.o_2;

import com.google.crypto.tink.internal.c0_2;
import com.google.crypto.tink.internal.g0_2;
import com.google.crypto.tink.internal.g_2;
import com.google.crypto.tink.internal.h0_2;
import com.google.crypto.tink.internal.z_2;
import com.google.crypto.tink.shaded.protobuf.h;
import com.google.crypto.tink.shaded.protobuf.w_2;
import com.google.firebase.concurrent.ExecutorsRegistrar;

import torrevo.a0_2;
import torrevo.i0_2;
import torrevo.j_2;
import torrevo.k_2;
import torrevo.u_2;
import torrevo.v_2;
import torrevo.y_2;

import ef.p_2;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import javax.crypto.Cipher;

import se.l_2;
import se.o0_2;

import sf.e_2;

import te.b_2;
import te.s_2;

public final class a_2 implements p.a_2, g_2.a_2, cg.a_2.a_3, c0_2.a_2, z_2.a_2, e_2 {
    @Override
    public g0_2 d(bp.g_2 key) throws GeneralSecurityException {
        i_2 hmacKey = (i_2) key;
        w_2.a_2 keyBuilder = v_2.J();
        n_2 parameters = hmacKey.c;
        w_2.a_2 paramsBuilder = df.x_2.I();
        int size = parameters.b;
        // Every write into paramsBuilder.b or keyBuilder.b is preceded by j(); a new field set
        // here should keep that pairing.
        paramsBuilder.j();
        df.x_2.E((df.x_2) paramsBuilder.b, size);
        u_2 mapped = f_2.b.b(parameters.d);
        paramsBuilder.j();
        df.x_2.D((df.x_2) paramsBuilder.b, mapped);
        df.x_2 paramsProto = (df.x_2) paramsBuilder.g();
        keyBuilder.j();
        v_2.D((v_2) keyBuilder.b, paramsProto);
        byte[] keyBytes = ((ff.a_2) hmacKey.d.a).b();
        // The key bytes from hmacKey.d.a are wrapped over their full length, from offset 0 to
        // keyBytes.length.
        h.f_2 keyValue = h.h(keyBytes, 0, keyBytes.length);
        keyBuilder.j();
        v_2.E((v_2) keyBuilder.b, keyValue);
        v_2 torreVo = (v_2) keyBuilder.g();
        h.f_2 serialized = torreVo.j();
        i0_2 prefix = f_2.a.b(hmacKey.c.c);
        Integer idRequirement = hmacKey.f;
        return g0_2.a("type.googleapis.com/google.crypto.tink.HmacKey", serialized, y_2.b_2.SYMMETRIC, prefix, idRequirement);
    }

    @Override
    public h0_2 f(re.o_2 parameters) throws GeneralSecurityException {
        l_2 eaxParameters = (l_2) parameters;
        a0_2.a_2 templateBuilder = a0_2.K();
        templateBuilder.o("type.googleapis.com/google.crypto.tink.AesEaxKey");
        w_2.a_2 newBuilder = j_2.H();
        k_2 params = b_2.a(eaxParameters);
        newBuilder.j();
        j_2.D((j_2) newBuilder.b, params);
        int size = eaxParameters.a;
        newBuilder.j();
        j_2.E((j_2) newBuilder.b, size);
        j_2 format = (j_2) newBuilder.g();
        templateBuilder.q(format.j());
        templateBuilder.n(b_2.b(eaxParameters.d));
        return h0_2.a(templateBuilder.g());
    }

    @Override
    public Object apply(Object obj) {
        // The raw List cast fails with ClassCastException before WorkSpec.a runs if the argument
        // is anything else.
        return WorkSpec.a((List) obj);
    }

    @Override
    public Object c(sf.x_2 container) {
        // Ignores the container and returns whatever ExecutorsRegistrar.b currently supplies.
        return (ScheduledExecutorService) ExecutorsRegistrar.b.get();
    }

    @Override
    public Object g(bp.g_2 key) throws GeneralSecurityException {
        // The choice is made on every call. A non-null Cipher from te.g_2.f selects s_2, otherwise
        // p_2 is used, and both receive the same inputs: the bytes from typedKey.d.a and
        // typedKey.e.b().
        o0_2 typedKey = (o0_2) key;
        if ((Cipher) te.g_2.f.get() != null) {
            return new s_2(((ff.a_2) typedKey.d.a).b(), typedKey.e.b());
        } else {
            return new p_2(((ff.a_2) typedKey.d.a).b(), typedKey.e.b());
        }
    }

    /**
     * Returns codes 1 to 4 unchanged. Since throw null raises NullPointerException, a(0) or a(5)
     * fails with that exception.
     */
    public static int a(int i) {
        switch (i) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            default:
                throw null;
        }
    }

    /**
     * Plain concatenation in which a null operand becomes the text "null", so h(null, "x") returns
     * "nullx".
     */
    public static String h(String str, String str2) {
        return str + str2;
    }

    /**
     * Maps 1 to 17 onto fixed key names, so e(2) gives "event_time" and e(17) gives "currency".
     * Any other code, such as 0 or 18, throws NullPointerException.
     */
    public static String e(int i) {
        switch (i) {
            case 1:
                return "value";
            case 2:
                return "event_time";
            case 3:
                return "event_name";
            case 4:
                return "content_ids";
            case 5:
                return "contents";
            case 6:
                return "content_type";
            case 7:
                return "description";
            case 8:
                return "level";
            case 9:
                return "max_rating_value";
            case 10:
                return "num_items";
            case 11:
                return "payment_info_available";
            case 12:
                return "registration_method";
            case 13:
                return "search_string";
            case 14:
                return "success";
            case 15:
                return "order_id";
            case 16:
                return "ad_type";
            case 17:
                return "currency";
            default:
                throw null;
        }
    }

    @Override
    public Object b(JsonReader jsonReader) throws IOException {
        jsonReader.beginObject();
        String name = null;
        String uuid = null;
        long baseAddress = 0;
        long size = 0;
        // bit 1: baseAddress read, bit 2: size read
        byte setFields = 0;
        while (jsonReader.hasNext()) {
            String nextName = jsonReader.nextName();
            switch (nextName) {
                case "name":
                    String nextString = jsonReader.nextString();
                    if (nextString == null) {
                        throw new NullPointerException("Null name");
                    }
                    name = nextString;
                    break;
                case "size":
                    size = jsonReader.nextLong();
                    setFields = (byte) (setFields | 2);
                    break;
                case "uuid":
                    // The uuid arrives Base64-encoded with flag 2 (NO_WRAP), and the decoded bytes
                    // become a String in the charset f0_2.a.
                    uuid = new String(Base64.decode(jsonReader.nextString(), 2), f0_2.a);
                    break;
                case "baseAddress":
                    baseAddress = jsonReader.nextLong();
                    setFields = (byte) (setFields | 1);
                    break;
                default:
                    jsonReader.skipValue();
                    break;
            }
        }
        jsonReader.endObject();
        // The value 3 means both flag bits are set. For example, an object with name and size but
        // no baseAddress leaves setFields at 2, so sb collects " baseAddress" and an
        // IllegalStateException is thrown.
        if (setFields == 3 && name != null) {
            return new o_2(baseAddress, size, name, uuid);
        }
        StringBuilder sb = new StringBuilder();
        if ((setFields & 1) == 0) {
            sb.append(" baseAddress");
        }
        if ((setFields & 2) == 0) {
            sb.append(" size");
        }
        if (name == null) {
            sb.append(" name");
        }
        throw new IllegalStateException(x_2.f("Missing required properties:", sb));
    }
}
