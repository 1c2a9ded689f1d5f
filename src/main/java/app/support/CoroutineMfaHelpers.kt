/*
 * Holds three fixed providers whose zza() picks a value source by kind, plus unrelated static
 * helpers: one resumes a continuation with a result read from m, one retries an action after fixed
 * pauses, and two turn server multi-factor records into u_2 entries. toMfaInfos runs each list
 * element through toMfaInfo and drops the null results. The helpers share no state and need no
 * call order.
 */
package app.support

import android.text.TextUtils
import com.google.android.gms.common.internal.p_2
import com.google.android.gms.internal.firebase_auth_api.zzahy
import com.google.android.gms.internal.measurement.zzpc
import com.google.android.gms.internal.measurement.zzqp
import app.support.i0_2
import qf.u_2
import to.m_2
import u6.a_2
import xn.f_2

class CoroutineMfaHelpers(@JvmField val kind: Int) : i0_2 {
    /**
     * Kinds 0 and 1 narrow the read value to Int; any other kind, including 2, returns zzqp.zze()
     * as it is.
     */
    override fun zza(): Any? = when (kind) {
        0 -> zzpc.zzal().toInt()
        1 -> zzpc.zzs().toInt()
        else -> zzqp.zze()
    }

    companion object {
        @JvmField
        val FLAG_PROVIDER = CoroutineMfaHelpers(0)
        @JvmField
        val LIST_PROVIDER = CoroutineMfaHelpers(1)
        @JvmField
        val INT_PROVIDER = CoroutineMfaHelpers(2)

        @JvmStatic
        fun dispatchResume(m: m_2, f: f_2, z: Boolean) {
            val o = m_2.g.get(m)
            val e = m.d(o)
            // The result is built from e through tn.o_2.a when m.d(o) gives non-null, and from
            // m.e(o) otherwise.
            val o1 = if (e != null) tn.o_2.a(e) else m.e(o)

            // With z set, f must be a yo.g_2, or the cast throws ClassCastException; its inner
            // continuation e is resumed inside the context set up by yo.z_2.c.
            if (z) {
                // Resume within the thread context of the dispatched continuation
                val g_ = f as yo.g_2
                val e1 = g_.e
                val g = g_.g
                val context = e1.context
                val o2 = yo.z_2.c(context, g)
                // o2_ is only produced when the marker returned by yo.z_2.c differs from yo.z_2.a;
                // otherwise it stays null.
                val o2_ = if (o2 !== yo.z_2.a) {
                    to.c0_2.c(e1, context, o2)
                } else {
                    null
                }
                try {
                    e1.resumeWith(o1)
                } finally {
                    // Restoring in finally runs even when resumeWith throws; it happens when o2_
                    // is null or its r0() returns true.
                    if (o2_ == null || o2_.r0()) {
                        yo.z_2.a(context, o2)
                    }
                }
            } else {
                f.resumeWith(o1)
            }
        }

        @JvmStatic
        @Throws(InterruptedException::class)
        fun retryWithDelay(i: Int, a: a_2) {
            try {
                a.invoke()
            } catch (t: Throwable) {
                // i counts the retries left. With i = 2 the action runs up to three times with 3 s
                // pauses, and the third failure is rethrown unchanged. Each retry adds one level
                // of recursion.
                if (i <= 0) throw t
                Thread.sleep(3_000)
                retryWithDelay(i - 1, a)
            }
        }

        @JvmStatic
        fun toMfaInfos(list: List<zzahy>?): ArrayList<u_2> {
            // Both null and empty input give a new empty list.
            if (list.isNullOrEmpty()) return ArrayList()
            val out = ArrayList<u_2>()
            for (mfaInfoServer in list) {
                val u = toMfaInfo(mfaInfoServer)
                if (u != null) {
                    out.add(u)
                }
            }
            return out
        }

        @JvmStatic
        fun toMfaInfo(mfaInfoServer: zzahy?): u_2? {
            if (mfaInfoServer == null) return null

            // A non-empty hint from zze() takes precedence, so the second branch is only reached
            // when the hint is null or empty.
            if (!TextUtils.isEmpty(mfaInfoServer.zze())) {
                val serverResponseDisplayName = mfaInfoServer.zzd()
                val serverResponseEnrollmentTimestamp = mfaInfoServer.zzc()
                val enrollmentId = mfaInfoServer.zza()
                val hint = mfaInfoServer.zze()
                p_2.e(hint)
                // a0_2 takes enrollmentId first, while d0_2 below takes it third.
                return qf.a0_2(enrollmentId, serverResponseDisplayName, serverResponseEnrollmentTimestamp, hint)
            }

            if (mfaInfoServer.zzb() != null) {
                val serverResponseDisplayName = mfaInfoServer.zzd()
                val serverResponseEnrollmentTimestamp = mfaInfoServer.zzc()
                val enrollmentId = mfaInfoServer.zza()
                val totpInfo = mfaInfoServer.zzb()
                p_2.i(totpInfo, "totpInfo cannot be null.")
                return qf.d0_2(
                    serverResponseDisplayName,
                    serverResponseEnrollmentTimestamp,
                    enrollmentId,
                    totpInfo
                )
            }

            // Records with neither a hint nor totp info give null, which toMfaInfos leaves out.
            return null
        }
    }
}
