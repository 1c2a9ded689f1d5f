package app.ui

import android.os.RemoteException
import dravevan.Coupon
import app.util.Logger
import com.google.android.gms.internal.base.zac
import com.google.android.gms.internal.mlkit_vision_barcode.zzra
import com.google.android.gms.internal.mlkit_vision_barcode.zzrb
import com.google.android.gms.internal.mlkit_vision_barcode.zzrd
import com.google.android.gms.internal.mlkit_vision_barcode.zzrs
import com.google.android.gms.internal.mlkit_vision_barcode.zzwe
import com.google.android.gms.internal.mlkit_vision_barcode.zzwo
import com.google.android.gms.internal.mlkit_vision_barcode.zzws
import com.google.android.gms.tasks.TaskCompletionSource
import de.syritia.blaetterkatalog.customer.emp.fragments.DraveVanFragment

/**
 * Each interface method casts holder to a different type. An instance can only serve the method
 * whose type its holder has.
 */
class CouponMapConsumer(val holder: Any) : an.c_2<Any?>,
    zzwo, com.google.android.gms.common.api.internal.q_2<Any?, Any?> {

    override fun accept(t: Any?) {
        val coupon = t as Coupon
        // Only coupons with all texts filled in are kept
        if (coupon.description != null && !qo.s_2.G(coupon.description)
            && coupon.title != null && !qo.s_2.G(coupon.title)
            && coupon.validity != null && !qo.s_2.G(coupon.validity)) {
            (holder as DraveVanFragment).coupons[coupon.code] = coupon
        }
        Logger.debug
    }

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
