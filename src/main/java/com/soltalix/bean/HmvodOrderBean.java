/*
 * Wraps a single list of HmvodOrderItemBean so it can be passed as a Parcelable; the list is the
 * whole parcel payload.
 */
package com.soltalix.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class HmvodOrderBean implements Parcelable {
    private List<HmvodOrderItemBean> item;

    public List<HmvodOrderItemBean> getItem() {
        return item;
    }

    public void setItem(List<HmvodOrderItemBean> item) {
        this.item = item;
    }

    public HmvodOrderBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.item);
    }

    protected HmvodOrderBean(Parcel in) {
        // The list is created here and filled by readList with the item class loader, so an
        // unparceled bean always has a non-null ArrayList.
        this.item = new ArrayList<HmvodOrderItemBean>();
        in.readList(this.item, HmvodOrderItemBean.class.getClassLoader());
    }

    /**
     * This is the static creator Android requires for rebuilding the bean.
     */
    public static final Parcelable.Creator<HmvodOrderBean> CREATOR = new Parcelable.Creator<HmvodOrderBean>() {
        @Override
        public HmvodOrderBean createFromParcel(Parcel source) {
            return new HmvodOrderBean(source);
        }

        @Override
        public HmvodOrderBean[] newArray(int size) {
            return new HmvodOrderBean[size];
        }
    };
}
