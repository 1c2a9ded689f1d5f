/*
 * Product record whose five strings are filled by Gson from the annotated JSON keys and passed
 * between Android components as a Parcel. CREATOR rebuilds an instance through the Parcel
 * constructor, which must read the strings in the same order writeToParcel writes them. equals and
 * hashCode use the same five strings, so two products match when all five match, with null equal
 * to null.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Objects;

import com.google.gson.annotations.SerializedName;
import com.google.common.base.MoreObjects;

public class Product implements Parcelable {
    /**
     * createFromParcel delegates to the Parcel constructor, and newArray returns an array of the
     * requested size with every slot null.
     */
    public static final Creator<Product> CREATOR = new Creator() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };
    /**
     * Left out of the Parcel, equals, hashCode and toString, so a copy rebuilt from a Parcel holds
     * null here.
     */
    @SerializedName("barcodes")
    private List<Product> barcodes = null;
    @SerializedName("Barcode")
    private String barcode;
    @SerializedName("cgid")
    private String cgid;
    @SerializedName("Description")
    private String description;
    @SerializedName("Price")
    private String price;
    @SerializedName("Articlenumber")
    private String articleNumber;

    /**
     * Reads description, cgid, article number, barcode, then price; swapping any two reads would
     * put values in the wrong fields without raising an error.
     */
    public Product(Parcel parcel) {
        this.description = parcel.readString();
        this.cgid = parcel.readString();
        this.articleNumber = parcel.readString();
        this.barcode = parcel.readString();
        this.price = parcel.readString();
    }

    public final String getArticleNumber() {
        return this.articleNumber;
    }

    public final String getCgid() {
        return this.cgid;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Product)) {
            return false;
        }
        Product product = (Product) obj;
        return Objects.equals(this.description, product.description) && Objects.equals(this.cgid, product.cgid) && Objects.equals(this.articleNumber, product.articleNumber) && Objects.equals(this.barcode, product.barcode) && Objects.equals(this.price, product.price);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(new Object[]{this.articleNumber, this.barcode, this.cgid, this.description, this.price});
    }

    @Override
    public final String toString() {
        MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
        helper.add("articlenumber", this.articleNumber);
        helper.add("description", this.description);
        helper.add("price", this.price);
        helper.add("barcode", this.barcode);
        helper.add("cgid", this.cgid);
        return helper.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.description);
        parcel.writeString(this.cgid);
        parcel.writeString(this.articleNumber);
        parcel.writeString(this.barcode);
        parcel.writeString(this.price);
    }
}
