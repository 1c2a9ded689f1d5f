/*
 * Reads parcels in the SafeParcel layout back into objects. The shared createFromParcel reads the
 * object header, then loops over the field headers. It asks the subclass's readField for each id
 * and skips fields it gets null for, then hands the collected id-to-value map to fromFields.
 * Subclasses differ only in which ids they read and how they build their object.
 * PendingIntentParcelCreator holds the single-PendingIntent-field case shared by two creators.
 */
package auth.parcel

import android.app.PendingIntent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader

/**
 * Creators of the sign-in parcels (their CREATOR fields): each reads back what its writeToParcel
 * writes, an object header with its fields by id; unknown fields are skipped.
 */
abstract class ParcelCreator<T> : Parcelable.Creator<T> {
    /**
     * Receives only fields for which readField returned non-null; ids missing from the parcel are
     * absent from the map.
     */
    abstract fun fromFields(fields: Map<Int, Any?>): T

    /** Reads field [id] of the parcel at its header. */
    abstract fun readField(source: Parcel, id: Int, header: Int): Any?

    override fun createFromParcel(source: Parcel): T {
        // Returns the end position of this object, so the loop stops there even when more data
        // follows in the parcel.
        val end = SafeParcelReader.validateObjectHeader(source)
        val fields = HashMap<Int, Any?>()
        while (source.dataPosition() < end) {
            // Each header carries a field id and size; readField must consume exactly that field's
            // bytes, or the next header read starts mid-field.
            val header = SafeParcelReader.readHeader(source)
            val id = SafeParcelReader.getFieldId(header)
            val value = readField(source, id, header)
            // Null means the subclass does not read this id, so the field's bytes are skipped by
            // its size. A known field whose stored value reads as null goes the same way, and its
            // id stays out of the map.
            if (value == null) {
                SafeParcelReader.skipUnknownField(source, header)
            } else {
                // A repeated id keeps the last value read.
                fields[id] = value
            }
        }
        // Throws if the read position is not exactly at the object's end, e.g. when a field read
        // ran past it.
        SafeParcelReader.ensureAtEnd(source, end)
        return fromFields(fields)
    }
}

class BooleanExtraCreator : ParcelCreator<BooleanExtra>() {
    override fun readField(source: Parcel, id: Int, header: Int): Any? =
        if (id == 1) SafeParcelReader.readBoolean(source, header) else null
    /**
     * A parcel without field 1 gives false.
     */
    override fun fromFields(fields: Map<Int, Any?>) = BooleanExtra(fields[1] as Boolean? ?: false)
    override fun newArray(size: Int) = arrayOfNulls<BooleanExtra>(size)
}

class CredentialCreator : ParcelCreator<Credential>() {
    override fun readField(source: Parcel, id: Int, header: Int): Any? = when (id) {
        1 -> SafeParcelReader.createString(source, header)
        2 -> SafeParcelReader.createBundle(source, header)
        else -> null
    }
    /**
     * Both fields are required: if either is absent or was read as null, the cast throws.
     */
    override fun fromFields(fields: Map<Int, Any?>) = Credential(fields[1] as String, fields[2] as Bundle)
    override fun newArray(size: Int) = arrayOfNulls<Credential>(size)
}

class EmptyRequestCreator : ParcelCreator<EmptyRequest>() {
    /**
     * No id is read, so every field in the parcel is skipped and the result carries no data.
     */
    override fun readField(source: Parcel, id: Int, header: Int): Any? = null
    override fun fromFields(fields: Map<Int, Any?>) = EmptyRequest()
    override fun newArray(size: Int) = arrayOfNulls<EmptyRequest>(size)
}

class EmptyResponseCreator : ParcelCreator<EmptyResponse>() {
    override fun readField(source: Parcel, id: Int, header: Int): Any? = null
    override fun fromFields(fields: Map<Int, Any?>) = EmptyResponse()
    override fun newArray(size: Int) = arrayOfNulls<EmptyResponse>(size)
}

/** Creators of the parcels that hold one PendingIntent as field 1. */
abstract class PendingIntentParcelCreator<T> : ParcelCreator<T>() {
    abstract fun fromIntent(pendingIntent: PendingIntent): T
    override fun readField(source: Parcel, id: Int, header: Int): Any? =
        if (id == 1) SafeParcelReader.createParcelable(source, header, PendingIntent.CREATOR) else null
    /**
     * Field 1 is required; without it the cast throws instead of building an object.
     */
    override fun fromFields(fields: Map<Int, Any?>) = fromIntent(fields[1] as PendingIntent)
}

class PendingIntentRequestCreator : PendingIntentParcelCreator<PendingIntentRequest>() {
    override fun fromIntent(pendingIntent: PendingIntent) = PendingIntentRequest(pendingIntent)
    override fun newArray(size: Int) = arrayOfNulls<PendingIntentRequest>(size)
}

class PendingIntentResultCreator : PendingIntentParcelCreator<PendingIntentResult>() {
    override fun fromIntent(pendingIntent: PendingIntent) = PendingIntentResult(pendingIntent)
    override fun newArray(size: Int) = arrayOfNulls<PendingIntentResult>(size)
}

class SaveCredentialRequestCreator : ParcelCreator<SaveCredentialRequest>() {
    override fun readField(source: Parcel, id: Int, header: Int): Any? =
        if (id == 1) SafeParcelReader.createParcelable(source, header, Credential.CREATOR) else null
    /**
     * The nested credential is read as a parcelable field; without field 1 the cast throws.
     */
    override fun fromFields(fields: Map<Int, Any?>) = SaveCredentialRequest(fields[1] as Credential)
    override fun newArray(size: Int) = arrayOfNulls<SaveCredentialRequest>(size)
}
