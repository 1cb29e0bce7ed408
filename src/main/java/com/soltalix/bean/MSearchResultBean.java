/*
 * Carries a search result group between screens as a Parcelable. writeToParcel and the Parcel
 * constructor must write and read jsonUrl first, then list, in the same order.
 */
package com.soltalix.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One search result group: its first page of assets and the jsonUrl for further pages. Travels to
 * SerchResultFragment in its arguments.
 */
public class MSearchResultBean implements Parcelable {

    private String jsonUrl;
    private List<MSearchResultListBean> list;

    protected MSearchResultBean(Parcel in) {
        jsonUrl = in.readString();
        // The list goes through writeList, which writes each MSearchResultListBean as a
        // Serializable; reading resolves them with that class's loader, and a null list reads back
        // as null.
        list = in.readArrayList(MSearchResultListBean.class.getClassLoader());
    }

    public static final Creator<MSearchResultBean> CREATOR = new Creator<MSearchResultBean>() {
        @Override
        public MSearchResultBean createFromParcel(Parcel in) {
            return new MSearchResultBean(in);
        }

        @Override
        public MSearchResultBean[] newArray(int size) {
            return new MSearchResultBean[size];
        }
    };

    public String getJsonUrl() {
        return jsonUrl;
    }

    public List<MSearchResultListBean> getList() {
        return list;
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(jsonUrl);
        dest.writeList(list);
    }
}
