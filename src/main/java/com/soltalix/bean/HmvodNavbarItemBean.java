/*
 * Holds one navigation entry made of seven strings and a list of HmvodBean, and is parceled as an
 * element of HmvodNavbarBean's lists. writeToParcel writes the seven strings and then the list.
 * The protected Parcel constructor, reached through CREATOR, reads them in the same order, so the
 * two must stay aligned field for field.
 */
package com.soltalix.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class HmvodNavbarItemBean implements Parcelable {

    private String categoryId;
    private String sortBy;
    private String programClassify;
    private String detailURL;
    private String title;
    private String className;
    private String warning;

    /**
     * The contents of this entry, parceled last, after all seven strings.
     */
    private List<HmvodBean> hmvodBeans;

    public List<HmvodBean> getHmvodBeans() {
        return hmvodBeans;
    }

    public void setHmvodBeans(List<HmvodBean> hmvodBeans) {
        this.hmvodBeans = hmvodBeans;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getSortBy() {
        return sortBy;
    }

    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }

    public String getProgramClassify() {
        return programClassify;
    }

    public void setProgramClassify(String programClassify) {
        this.programClassify = programClassify;
    }

    public String getDetailURL() {
        return detailURL;
    }

    public void setDetailURL(String detailURL) {
        this.detailURL = detailURL;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getWarning() {
        return warning;
    }

    public void setWarning(String warning) {
        this.warning = warning;
    }

    public HmvodNavbarItemBean() {

    }

    @Override
    public int describeContents() {
        // Zero because nothing here is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here defines the parcel layout. Reordering this method or the constructor
        // without the other shifts every later string into the wrong field.
        dest.writeString(this.categoryId);
        dest.writeString(this.sortBy);
        dest.writeString(this.programClassify);
        dest.writeString(this.detailURL);
        dest.writeString(this.title);
        dest.writeString(this.className);
        dest.writeString(this.warning);
        dest.writeList(hmvodBeans);
    }

    protected HmvodNavbarItemBean(Parcel in) {
        this.categoryId = in.readString();
        this.sortBy = in.readString();
        this.programClassify = in.readString();
        this.detailURL = in.readString();
        this.title = in.readString();
        this.className = in.readString();
        this.warning = in.readString();
        // A new ArrayList is filled by readList using HmvodBean's class loader, so after
        // unparceling the field is always a non-null ArrayList.
        this.hmvodBeans = new ArrayList<>();
        in.readList(this.hmvodBeans, HmvodBean.class.getClassLoader());
    }

    /**
     * This creator is what Android uses to rebuild entries, including when HmvodNavbarBean reads
     * its lists.
     */
    public static final Parcelable.Creator<HmvodNavbarItemBean> CREATOR = new Parcelable.Creator<HmvodNavbarItemBean>() {
        @Override
        public HmvodNavbarItemBean createFromParcel(Parcel source) {
            return new HmvodNavbarItemBean(source);
        }

        @Override
        public HmvodNavbarItemBean[] newArray(int size) {
            return new HmvodNavbarItemBean[size];
        }
    };
}
