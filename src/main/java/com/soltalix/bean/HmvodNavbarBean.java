/*
 * Holds one navigation tab (id, name, type) and three lists of HmvodNavbarItemBean, and moves it
 * between Android components as a Parcelable. writeToParcel emits the three strings and then the
 * three lists. The protected Parcel constructor, reached through CREATOR, reads them back in
 * exactly that order, so a field added on one side must go in at the same position on the other.
 * Each list entry is parceled by HmvodNavbarItemBean itself.
 */
package com.soltalix.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class HmvodNavbarBean implements Parcelable {

    private String tabId;
    private String tabName;
    private String type;
    private List<HmvodNavbarItemBean> mainCategoryList;
    private List<HmvodNavbarItemBean> promoteCategoryList;
    private List<HmvodNavbarItemBean> rollingCategoryList;

    public String getTabId() {
        return tabId;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<HmvodNavbarItemBean> getMainCategoryList() {
        return mainCategoryList;
    }

    public void setMainCategoryList(List<HmvodNavbarItemBean> mainCategoryList) {
        this.mainCategoryList = mainCategoryList;
    }

    public List<HmvodNavbarItemBean> getPromoteCategoryList() {
        return promoteCategoryList;
    }

    public void setPromoteCategoryList(List<HmvodNavbarItemBean> promoteCategoryList) {
        this.promoteCategoryList = promoteCategoryList;
    }

    public List<HmvodNavbarItemBean> getRollingCategoryList() {
        return rollingCategoryList;
    }

    public void setRollingCategoryList(List<HmvodNavbarItemBean> rollingCategoryList) {
        this.rollingCategoryList = rollingCategoryList;
    }

    public HmvodNavbarBean() {

    }

    @Override
    public int describeContents() {
        // Zero because none of the parceled fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the parcel layout: tabId, tabName and type as strings, then the main,
        // promote and rolling lists.
        dest.writeString(this.tabId);
        dest.writeString(this.tabName);
        dest.writeString(this.type);
        dest.writeList(this.mainCategoryList);
        dest.writeList(this.promoteCategoryList);
        dest.writeList(this.rollingCategoryList);
    }

    protected HmvodNavbarBean(Parcel in) {
        this.tabId = in.readString();
        this.tabName = in.readString();
        this.type = in.readString();
        // Each list starts as a fresh ArrayList that readList fills. After unparceling, the three
        // list fields are therefore ArrayList instances, whatever List type was set before. The
        // item class loader lets readList rebuild the HmvodNavbarItemBean entries.
        this.mainCategoryList = new ArrayList<>();
        in.readList(this.mainCategoryList, HmvodNavbarItemBean.class.getClassLoader());
        this.promoteCategoryList = new ArrayList<>();
        in.readList(this.promoteCategoryList, HmvodNavbarItemBean.class.getClassLoader());
        this.rollingCategoryList = new ArrayList<>();
        in.readList(this.rollingCategoryList, HmvodNavbarItemBean.class.getClassLoader());

    }

    /**
     * Android looks up this static field by name to rebuild the bean; newArray only allocates an
     * empty array of the requested size.
     */
    public static final Parcelable.Creator<HmvodNavbarBean> CREATOR = new Parcelable.Creator<HmvodNavbarBean>() {
        @Override
        public HmvodNavbarBean createFromParcel(Parcel source) {
            return new HmvodNavbarBean(source);
        }

        @Override
        public HmvodNavbarBean[] newArray(int size) {
            return new HmvodNavbarBean[size];
        }
    };
}
