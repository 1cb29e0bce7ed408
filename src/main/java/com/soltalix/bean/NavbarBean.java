/*
 * Holds one navigation-bar entry as nine display and link strings and passes it between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor move the same nine strings
 * in one fixed order, and CREATOR calls that constructor, so the two lists must always change
 * together. Equality and hashing look only at linkObjId, so two entries with the same link object
 * id count as one item in sets and maps whatever their titles or images.
 */
package com.soltalix.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class NavbarBean implements Parcelable {

    private String layout;
    private String iconImage;
    private String jsonUrl;
    private String linkType;
    private String title;
    /**
     * Sole identity key: equals and hashCode read only this field, and a null here is allowed.
     */
    private String linkObjId;
    private String contentTopImage;
    private String contentImage;
    private String bgImage1;

    public String getLayout() {
        return layout;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public String getIconImage() {
        return iconImage;
    }

    public void setIconImage(String iconImage) {
        this.iconImage = iconImage;
    }

    public String getJsonUrl() {
        return jsonUrl;
    }

    public void setJsonUrl(String jsonUrl) {
        this.jsonUrl = jsonUrl;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLinkObjId() {
        return linkObjId;
    }

    public void setLinkObjId(String linkObjId) {
        this.linkObjId = linkObjId;
    }

    public String getContentTopImage() {
        return contentTopImage;
    }

    public void setContentTopImage(String contentTopImage) {
        this.contentTopImage = contentTopImage;
    }

    public String getContentImage() {
        return contentImage;
    }

    public void setContentImage(String contentImage) {
        this.contentImage = contentImage;
    }

    public String getBgImage1() {
        return bgImage1;
    }

    public void setBgImage1(String bgImage1) {
        this.bgImage1 = bgImage1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel strings are positional, so this order must match the reads in the Parcel
        // constructor line for line; swapping two writes would, for example, land the title in
        // linkType on the receiving side. Null fields write and read back as null.
        dest.writeString(this.layout);
        dest.writeString(this.iconImage);
        dest.writeString(this.jsonUrl);
        dest.writeString(this.linkType);
        dest.writeString(this.title);
        dest.writeString(this.linkObjId);
        dest.writeString(this.contentTopImage);
        dest.writeString(this.contentImage);
        dest.writeString(this.bgImage1);
    }

    /**
     * Leaves every field null; callers fill it through the setters.
     */
    public NavbarBean() {
    }

    /**
     * Reads the strings back in exactly the order writeToParcel wrote them.
     */
    protected NavbarBean(Parcel in) {
        this.layout = in.readString();
        this.iconImage = in.readString();
        this.jsonUrl = in.readString();
        this.linkType = in.readString();
        this.title = in.readString();
        this.linkObjId = in.readString();
        this.contentTopImage = in.readString();
        this.contentImage = in.readString();
        this.bgImage1 = in.readString();
    }

    /**
     * Android finds this static field by name to rebuild instances from a Parcel, so it must stay
     * public, static, final and named CREATOR.
     */
    public static final Parcelable.Creator<NavbarBean> CREATOR = new Parcelable.Creator<NavbarBean>() {
        @Override
        public NavbarBean createFromParcel(Parcel source) {
            return new NavbarBean(source);
        }

        @Override
        public NavbarBean[] newArray(int size) {
            return new NavbarBean[size];
        }
    };


    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // instanceof rejects null and other types, and TextUtils.equals treats two nulls as equal,
        // so two beans that both lack a linkObjId compare equal.
        return obj instanceof NavbarBean && TextUtils.equals(((NavbarBean) obj).getLinkObjId(), this.getLinkObjId());
    }

    @Override
    public int hashCode() {
        // Matches equals: equal ids give equal hashes, and a null id hashes to 0, covering the
        // null-equals-null case.
        return linkObjId == null ? 0 : linkObjId.hashCode();
    }

    @Override
    public int describeContents() {
        // 0 means the flattened form holds no file descriptors.
        return 0;
    }


}
