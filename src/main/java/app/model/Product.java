package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Objects;

import app.json.JsonField;
import app.util.ObjectPrinter;

public class Product implements Parcelable {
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
    @JsonField("barcodes")
    private List<Product> barcodes = null;
    @JsonField("Barcode")
    private String barcode;
    @JsonField("cgid")
    private String cgid;
    @JsonField("Description")
    private String description;
    @JsonField("Price")
    private String price;
    @JsonField("Articlenumber")
    private String articleNumber;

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
        ObjectPrinter.Builder helper = ObjectPrinter.of(this);
        helper.add(this.articleNumber, "articlenumber");
        helper.add(this.description, "description");
        helper.add(this.price, "price");
        helper.add(this.barcode, "barcode");
        helper.add(this.cgid, "cgid");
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
