/*
 * Rebuilds four parcel types that each hold a Bundle. The shared createFromParcel walks the
 * parcel's fields and passes the Bundle it finds to fromBundle. Each subclass then only wraps that
 * Bundle in its own type and sizes the arrays that newArray returns.
 */
package app.bundle

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader

/**
 * Creators of the bundle parcels (their CREATOR fields): each reads back what its writeToParcel
 * writes, an object header with the bundle as field 1; unknown fields are skipped.
 */
abstract class BundleParcelCreator<T> : Parcelable.Creator<T> {
    abstract fun fromBundle(bundle: Bundle?): T

    override fun createFromParcel(source: Parcel): T {
        // The returned value is the position where this object ends, and the loop reads fields
        // until it gets there.
        val end = SafeParcelReader.validateObjectHeader(source)
        var bundle: Bundle? = null
        while (source.dataPosition() < end) {
            val header = SafeParcelReader.readHeader(source)
            if (SafeParcelReader.getFieldId(header) == 1) {
                // If field 1 appears more than once, the Bundle read last is the one kept.
                bundle = SafeParcelReader.createBundle(source, header)
            } else {
                SafeParcelReader.skipUnknownField(source, header)
            }
        }
        // The loop is checked to have stopped at the object's end position and not beyond it.
        SafeParcelReader.ensureAtEnd(source, end)
        // bundle is still null here when the parcel held no field 1.
        return fromBundle(bundle)
    }
}

class RequestBundleParcelCreator : BundleParcelCreator<RequestBundleParcel>() {
    /**
     * The !! turns a parcel without field 1 into a NullPointerException, so no parcel is built
     * around a null Bundle.
     */
    override fun fromBundle(bundle: Bundle?) = RequestBundleParcel(bundle!!)
    override fun newArray(size: Int) = arrayOfNulls<RequestBundleParcel>(size)
}

class RequestBundleParcelAltCreator : BundleParcelCreator<RequestBundleParcelAlt>() {
    override fun fromBundle(bundle: Bundle?) = RequestBundleParcelAlt(bundle!!)
    override fun newArray(size: Int) = arrayOfNulls<RequestBundleParcelAlt>(size)
}

class ResponseBundleParcelCreator : BundleParcelCreator<ResponseBundleParcel>() {
    override fun fromBundle(bundle: Bundle?) = ResponseBundleParcel(bundle!!)
    override fun newArray(size: Int) = arrayOfNulls<ResponseBundleParcel>(size)
}

class ResponseBundleParcelAltCreator : BundleParcelCreator<ResponseBundleParcelAlt>() {
    override fun fromBundle(bundle: Bundle?) = ResponseBundleParcelAlt(bundle!!)
    override fun newArray(size: Int) = arrayOfNulls<ResponseBundleParcelAlt>(size)
}
