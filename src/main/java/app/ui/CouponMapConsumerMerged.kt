// The parts of CouponMapConsumer.kt that R8 merged in from Play services and ML Kit (a telemetry call and
// barcode scanner options): their types are not served, so this file is left out of the build (README).
package app.ui

import android.os.RemoteException
import com.google.android.gms.internal.base.zac
import com.google.android.gms.internal.mlkit_vision_barcode.zzra
import com.google.android.gms.internal.mlkit_vision_barcode.zzrb
import com.google.android.gms.internal.mlkit_vision_barcode.zzrd
import com.google.android.gms.internal.mlkit_vision_barcode.zzrs
import com.google.android.gms.internal.mlkit_vision_barcode.zzwe
import com.google.android.gms.internal.mlkit_vision_barcode.zzwo
import com.google.android.gms.internal.mlkit_vision_barcode.zzws
import com.google.android.gms.tasks.TaskCompletionSource

class CouponMapConsumerMerged(val holder: Any) :
    zzwo, com.google.android.gms.common.api.internal.q_2<Any?, Any?> {

    @Throws(RemoteException::class)
    override fun accept(o: Any?, o2: Any?) {
        val client = o as nb.d_2
        val taskCompletionSource = o2 as TaskCompletionSource<Any?>
        nb.c_2.a
        val service = client.getService() as nb.a_2
        val telemetry = holder as com.google.android.gms.common.internal.t_2
        val parcel = service.zaa()
        zac.zac(parcel, telemetry)
        service.zad(1, parcel)
        // The task gets its null result only after the service call returns. A RemoteException
        // propagates and no result is set.
        taskCompletionSource.setResult(null)
    }

    override fun zza(): zzwe {
        val zze = zzrd()
        val type = if (ci.a_2.c()) zzra.TYPE_THICK else zzra.TYPE_THIN
        val options = holder as zzrb
        zze.zze(type)
        val zzb = zzrs()
        zzb.zzb(options)
        zze.zzh(zzb.zzc())
        return zzws.zzf(zze)
    }
}
