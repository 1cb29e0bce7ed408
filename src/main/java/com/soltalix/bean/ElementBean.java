/*
 * A content element that serves two uses. Through SimpleBannerInfo it is a banner entry whose
 * image is contentImage, and as a Parcelable it can be passed between Android components in a
 * Bundle or Intent. CREATOR is how Android rebuilds instances: it hands the Parcel to the
 * protected constructor, which reads what writeToParcel wrote. Apart from that pair and
 * getXBannerUrl, the members are plain accessors.
 */
package com.soltalix.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.stx.xhb.xbanner.entity.SimpleBannerInfo;

import java.util.List;

public class ElementBean extends SimpleBannerInfo implements Parcelable {

    private String title;
    private String summary;
    private String elementId;
    private String linkType;
    private String layout;
    private String jsonUrl;
    private String content;
    private String linkObjId;
    private String score;
    private String contentTopImage;
    /**
     * Written with writeParcelable, so the corner mark must be Parcelable itself; a null mark is
     * written as null and read back as null.
     */
    private CornerMarkBean cornerMark;
    private ChannelBean channel;
    /**
     * Written with writeList, so each Tag must be a type that Parcel.writeValue can write, or
     * writing the parcel fails at run time.
     */
    private List<Tag> tags;
    /**
     * Starts at "0" only for instances made with the no-argument constructor. A parcel-built
     * instance takes whatever string was written, which may be null.
     */
    private String assetLikeCount = "0";
    private String contentImage;
    private String playNum;

    /**
     * Leaves every field null except assetLikeCount, so values are expected to be filled in
     * through the setters.
     */
    public ElementBean() {
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them. A change to one must be
     * mirrored in the other, or every later field shifts. playNum is the last field in the parcel.
     */
    protected ElementBean(Parcel in) {
        title = in.readString();
        summary = in.readString();
        elementId = in.readString();
        linkType = in.readString();
        layout = in.readString();
        jsonUrl = in.readString();
        content = in.readString();
        contentTopImage = in.readString();
        contentImage = in.readString();
        linkObjId = in.readString();
        score = in.readString();
        // Passing the nested class's loader lets Parcel find that class's CREATOR when it rebuilds
        // the object.
        cornerMark = in.readParcelable(CornerMarkBean.class.getClassLoader());
        channel = in.readParcelable(ChannelBean.class.getClassLoader());
        // readArrayList rebuilds the list with Tag's loader. A list written as null reads back as
        // null, not as an empty list.
        tags = in.readArrayList(Tag.class.getClassLoader());
        assetLikeCount = in.readString();
        playNum = in.readString();
    }

    /**
     * Android finds this field by reflection, so it must stay public, static, final and named
     * CREATOR.
     */
    public static final Creator<ElementBean> CREATOR = new Creator<ElementBean>() {
        @Override
        public ElementBean createFromParcel(Parcel in) {
            return new ElementBean(in);
        }

        @Override
        public ElementBean[] newArray(int size) {
            // Returns an array of nulls of the given size, which the Parcel code fills when it
            // reads typed arrays.
            return new ElementBean[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public String getPlayNum() {
        return playNum;
    }

    public void setPlayNum(String playNum) {
        this.playNum = playNum;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getElementId() {
        return elementId;
    }

    public void setElementId(String elementId) {
        this.elementId = elementId;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getLayout() {
        return layout;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public String getJsonUrl() {
        return jsonUrl;
    }

    public void setJsonUrl(String jsonUrl) {
        this.jsonUrl = jsonUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public String getLinkObjId() {
        return linkObjId;
    }

    public void setLinkObjId(String linkObjId) {
        this.linkObjId = linkObjId;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public CornerMarkBean getCornerMark() {
        return cornerMark;
    }

    public void setCornerMark(CornerMarkBean cornerMark) {
        this.cornerMark = cornerMark;
    }

    public ChannelBean getChannel() {
        return channel;
    }

    public void setChannel(ChannelBean channel) {
        this.channel = channel;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    public String getAssetLikeCount() {
        return assetLikeCount;
    }

    public void setAssetLikeCount(String assetLikeCount) {
        this.assetLikeCount = assetLikeCount;
    }

    /**
     * The banner loads contentImage, not contentTopImage, so an element without contentImage has
     * no banner picture.
     */
    @Override
    public Object getXBannerUrl() {
        return contentImage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(summary);
        dest.writeString(elementId);
        dest.writeString(linkType);
        dest.writeString(layout);
        dest.writeString(jsonUrl);
        dest.writeString(content);
        dest.writeString(contentTopImage);
        dest.writeString(contentImage);
        dest.writeString(linkObjId);
        dest.writeString(score);
        dest.writeParcelable(cornerMark, flags);
        dest.writeParcelable(channel, flags);
        dest.writeList(tags);
        dest.writeString(assetLikeCount);
        dest.writeString(playNum);
    }
}
