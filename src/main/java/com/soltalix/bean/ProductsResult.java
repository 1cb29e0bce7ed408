/*
 * Parcels authResult and then products, and the Parcel constructor reads them back in that same
 * order. Changing one side without the other shifts every field that follows.
 */
package com.soltalix.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.soltalix.bean.HmvodProductBean.DataBean.ProductsBean;

import java.util.List;

/**
 * The products of product/orderlist and the user's auth result ("200" = already a member).
 * Travels to OrderOneFragment in its arguments.
 */
public class ProductsResult implements Parcelable {

    private String authResult;
    private List<ProductsBean> products;

    protected ProductsResult(Parcel in) {
        authResult = in.readString();
        // Rebuilds each product with ProductsBean.CREATOR, so ProductsBean must remain Parcelable.
        // A null list written by writeTypedList reads back as null.
        products = in.createTypedArrayList(ProductsBean.CREATOR);
    }

    public static final Creator<ProductsResult> CREATOR = new Creator<ProductsResult>() {
        @Override
        public ProductsResult createFromParcel(Parcel in) {
            return new ProductsResult(in);
        }

        @Override
        public ProductsResult[] newArray(int size) {
            return new ProductsResult[size];
        }
    };

    public String getAuthResult() {
        return authResult;
    }

    public List<ProductsBean> getProducts() {
        return products;
    }

    @Override
    public int describeContents() {
        // Zero, because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(authResult);
        dest.writeTypedList(products);
    }
}
