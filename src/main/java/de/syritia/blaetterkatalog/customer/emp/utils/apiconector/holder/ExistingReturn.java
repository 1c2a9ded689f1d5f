/*
 * Serializable holder for one existing return as read by Gson. The JSON key creationDateTimeStamp
 * fills creationDate and RMA fills rma, while linkToReturn and qrCodeData use their own field
 * names. Equality and hashing both take all four fields.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder;

import java.io.Serializable;
import java.util.Objects;

import com.google.common.base.MoreObjects;

import com.google.gson.annotations.SerializedName;

public class ExistingReturn implements Serializable {
    /**
     * This is a primitive long, so a missing key leaves it at 0 rather than null.
     */
    @SerializedName(value = "creationDateTimeStamp")
    private long creationDate;
    private String linkToReturn;
    private String qrCodeData;
    @SerializedName(value = "RMA")
    private String rma;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Because this compares getClass rather than using instanceof, an instance of a subclass
        // is never equal to an instance of this class.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ExistingReturn that = (ExistingReturn) o;
        return creationDate == that.creationDate && Objects.equals(linkToReturn, that.linkToReturn) && Objects.equals(qrCodeData, that.qrCodeData) && Objects.equals(rma, that.rma);
    }

    public long getCreationDate() {
        return this.creationDate;
    }

    public String getLinkToReturn() {
        return this.linkToReturn;
    }

    public String getQrCodeData() {
        return this.qrCodeData;
    }

    public String getRma() {
        return this.rma;
    }

    @Override
    public int hashCode() {
        return Objects.hash(creationDate, linkToReturn, qrCodeData, rma);
    }

    public void setCreationDate(long creationDate) {
        this.creationDate = creationDate;
    }

    public void setLinkToReturn(String linkToReturn) {
        this.linkToReturn = linkToReturn;
    }

    public void setQrCodeData(String qrCodeData) {
        this.qrCodeData = qrCodeData;
    }

    public void setRma(String rma) {
        this.rma = rma;
    }

    @Override
    public String toString() {
        MoreObjects.ToStringHelper b = MoreObjects.toStringHelper(this);
        b.add("creationDate", creationDate);
        b.add("linkToReturn", linkToReturn);
        b.add("qrCodeData", qrCodeData);
        // The label here is RMA, the JSON key, rather than the field name rma.
        b.add("RMA", rma);
        return b.toString();
    }
}
